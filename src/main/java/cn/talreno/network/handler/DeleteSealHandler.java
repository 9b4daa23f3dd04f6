/*
 * Deletes a seal by posting its id in MAP2JSON mode to urlDeleteSeal, and the reply goes to the
 * listener through BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class DeleteSealHandler extends BaseHandler {
    private String TAG = this.getClass ().getSimpleName ();

    public DeleteSealHandler(int sealId, TSealNetworkListener listener) {
        super (listener);
        String urlDeleteSeal = NetApplication.getInstance ().getAllUrlInfo ().urlDeleteSeal;
        Map<String, Object> params = new HashMap<String, Object> ();
        // The id is sent under the key "sesealId", not under the parameter name sealId.
        params.put ("sesealId", sealId);
        mRunnable = new HttpRequestTask (this, urlDeleteSeal, params,MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }

}
