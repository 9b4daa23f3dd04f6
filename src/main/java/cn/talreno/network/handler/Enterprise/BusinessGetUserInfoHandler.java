/*
 * Fetches the enterprise user's info with a GET whose only inputs are NetApplication's token and
 * device id, read when the constructor runs. The task is bound to this handler and scheduled with
 * a 100L delay.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

//根据企业版用户token获取用户信息
public class BusinessGetUserInfoHandler extends BaseHandler {

    public BusinessGetUserInfoHandler(TSealNetworkListener listener) {
        super(listener);

        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessGetUserInfo
                + "?token=" + NetApplication.getInstance().getToken()
                + "&equipId=" + NetApplication.getInstance().getDeviceUuid();


        mRunnable = new HttpRequestTask(this, url, null, MSG_HTTPS_GET);
        postDelayed(mRunnable, 100L);
    }

}
