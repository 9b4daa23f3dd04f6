/*
 * Submits feedback by posting the content, files, contract and version strings in MAP2JSON mode.
 * BaseHandler routes the reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交反馈意见
 */

public class AddFeedbackHandler extends BaseHandler {
    public AddFeedbackHandler(String conten, String files, String contract, String version ,TSealNetworkListener listener) {
        super (listener);
        String urlAddFeedback = NetApplication.getInstance ().getAllUrlInfo ().urlAddFeedback;
        Map<String, Object> params=new HashMap<>();
        // The parameter is named conten but is sent under the key "content".
        params.put ("content",conten);
        params.put ("files",files);
        params.put ("contract",contract);
        params.put ("version",version);
        mRunnable = new HttpRequestTask (this, urlAddFeedback,params,MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }
}
