/*
 * Saves one receiver of a document flow. docId, email, type and isSendMsg go into a map that
 * HttpRequestTask posts in MAP2JSON mode, and the server reply reaches the listener through
 * BaseHandler.handleMessage.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存某个流程的接收方的相关信息
 */
public class AddDocReceiverHandler extends BaseHandler {
    private String TAG = this.getClass ().getSimpleName ();

    public AddDocReceiverHandler(int docId, String email, int type, int isSendMsg, TSealNetworkListener listener) {
        super (listener);
        String urlSaveReceiverInfo = NetApplication.getInstance ().getAllUrlInfo ().urlSaveReceiverInfo;
        Map<String, Object> params = new HashMap<String, Object> ();
        params.put ("docId", docId);
        // DelDocReceiverHandler normalises the email with the same helper, so the same input email
        // is sent as the same value to both endpoints.
        params.put("email", StringHelper.replaceBlankAndBreakLine(email));
        params.put ("type", type);
        params.put ("isSendMsg", isSendMsg);
        mRunnable = new HttpRequestTask (this, urlSaveReceiverInfo, params, MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }

}
