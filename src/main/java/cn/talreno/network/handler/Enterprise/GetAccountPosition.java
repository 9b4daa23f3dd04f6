/*
 * Looks up an account's position with a GET, using the account id as a path segment, e.g.
 * urlBusinessAccountPosition/<accountId>?token=...&equipId=... The task is scheduled on this
 * handler with a 100L delay.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

public class GetAccountPosition extends BaseHandler {
    public GetAccountPosition(String accountId, TSealNetworkListener listener) {
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessAccountPosition+
                "/"+accountId
                + "?token=" + NetApplication.getInstance().getToken()
                + "&equipId=" + NetApplication.getInstance().getDeviceUuid();

        // No parameter map is passed; all inputs are in the URL.
        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }
}
