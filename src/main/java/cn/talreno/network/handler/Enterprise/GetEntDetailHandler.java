/*
 * Fetches one entry with a GET at urlGetEntList/<docId>. Unlike the other handlers here, the URL
 * carries no query string, so this class sends neither token nor equipId.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

public class GetEntDetailHandler extends BaseHandler {
    public GetEntDetailHandler(String docId, TSealNetworkListener listener) {
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntList
                +"/"+docId;
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }

}
