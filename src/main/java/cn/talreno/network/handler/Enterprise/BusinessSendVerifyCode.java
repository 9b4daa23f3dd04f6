/*
 * Asks for a verification code for a mobile number with a PUT to urlBusinessSendVerifyCode. The
 * token, device id and number go in the query string, and the JSON body is empty.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

import org.json.JSONObject;

//企业版登录发送验证码
public class BusinessSendVerifyCode extends BaseHandler {
    public BusinessSendVerifyCode(String mobile, TSealNetworkListener listener) {
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessSendVerifyCode
                +"?token="+ NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&mobile="+mobile;
        JSONObject jsParams = new JSONObject();
        mRunnable = new HttpRequestTask(this,url, MSG_HTTPS_PUT, jsParams);
        postDelayed(mRunnable,100L);
    }
}
