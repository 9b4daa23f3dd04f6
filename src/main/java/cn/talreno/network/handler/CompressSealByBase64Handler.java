/*
 * Posts a seal under the key "file", with an int colour code and an isUpload flag, to
 * urlCompressSeal in MAP2JSON mode, and BaseHandler routes the reply to the listener.
 * CompressSealHandler uses the same URL but sends the seal under "orginSeal".
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class CompressSealByBase64Handler extends BaseHandler {
    public CompressSealByBase64Handler(  String file, int color, int isUpload, TSealNetworkListener listener) {
        super (listener);
        String url = NetApplication.getInstance ().getAllUrlInfo ().urlCompressSeal;
        Map<String, Object> params = new HashMap<String, Object> ();
        params.put ("file", file);
        params.put ("color", color);
        params.put ("isUpload",isUpload);
        mRunnable = new HttpRequestTask (this, url, params, MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }
}
