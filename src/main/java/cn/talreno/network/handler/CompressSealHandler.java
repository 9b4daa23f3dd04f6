/*
 * Posts a seal under the key "orginSeal", with an int colour code and an isUpload flag, to
 * urlCompressSeal in MAP2JSON mode, and the reply reaches the listener through BaseHandler.
 * CompressSealByBase64Handler uses the same endpoint but sends the seal as "file".
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class CompressSealHandler extends BaseHandler{
    private String TAG=this.getClass().getSimpleName ();
    public CompressSealHandler( String orginSeal,  int color,int isUpload, TSealNetworkListener listener) {
        super (listener);
        String url = NetApplication.getInstance ().getAllUrlInfo ().urlCompressSeal;
        Map<String, Object> params = new HashMap<String, Object> ();
        params.put ("orginSeal", orginSeal);
        params.put ("color", color);
        params.put ("isUpload",isUpload);
        mRunnable = new HttpRequestTask (this, url, params, MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }


}
