/*
 * Posts a document id and an email to the urlDocDownLoad address 100 ms after construction, on
 * this handler's looper thread. With no handleMessage override, BaseHandler processes the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class GetDocDownLoadUrlHandler extends BaseHandler {

    public GetDocDownLoadUrlHandler(int docId, String email, TSealNetworkListener listener)
    {
        super(listener);

        final String urlDocDownLoad = NetApplication.getInstance().getAllUrlInfo().urlDocDownLoad;

        Map<String, Object> post = new HashMap<String, Object>();
        // docId goes into the map as an Integer, not as a string.
        post.put("docId", docId);
        post.put("email", email);

        mRunnable = new HttpRequestTask(GetDocDownLoadUrlHandler.this, urlDocDownLoad, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
