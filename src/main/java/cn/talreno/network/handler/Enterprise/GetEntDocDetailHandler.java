/*
 * Fetches one enterprise document's detail with a GET at urlGetEntDocList/<docId>, adding the
 * token and device id as query parameters.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

//获取企业版doc详情
public class GetEntDocDetailHandler extends BaseHandler{

    public GetEntDocDetailHandler(String docId, TSealNetworkListener listener) {
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntDocList
                +"/"+docId
                +"?token="+ NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        // This is the path form of the same base URL that GetEntDocListHandler queries with
        // filters; the task is scheduled with a 100L delay.
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }

}
