/*
 * Removes one receiver from a document flow. The receiver is named by docId and normalised email,
 * both posted in MAP2JSON mode, and the reply reaches the listener through BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class DelDocReceiverHandler extends BaseHandler {
    private String TAG = this.getClass ().getSimpleName ();

    public DelDocReceiverHandler(int docId, String email, TSealNetworkListener listener) {
        super(listener);
        String urlDeleteReceiverInfo = NetApplication.getInstance().getAllUrlInfo().urlDeleteReceiverInfo;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("docId", docId);
        // The email is normalised with the same helper AddDocReceiverHandler uses, so it matches
        // the value sent when the receiver was saved.
        params.put("email", StringHelper.replaceBlankAndBreakLine(email));
        mRunnable = new HttpRequestTask(this, urlDeleteReceiverInfo, params, MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed(mRunnable, 100L);
    }

}
