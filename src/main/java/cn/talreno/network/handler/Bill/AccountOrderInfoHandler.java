/*
 * Requests order info for one account with a GET. The constructor builds the query URL from
 * NetApplication's token, its device id and accountId, wraps it in an HttpRequestTask bound to
 * this handler, and schedules the task with a 100L delay.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

public class AccountOrderInfoHandler extends BaseHandler {
    public AccountOrderInfoHandler(String accountId, TSealNetworkListener listener){
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlAccountOrderInfo
                +"?token="+ NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&accountId="+accountId;
        mRunnable = new HttpRequestTask(this,url,null, MSG_HTTPS_GET);
        postDelayed(mRunnable,100L);
    }

}
