/*
 * Asks for a verification code for a mobile number with a PUT to urlBusinessSendVerifyCode. The
 * token, device id, a fixed from value and the number go in the query, and the JSON body is empty.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

import org.json.JSONObject;

//企业版APP注册发送验证码
public class BusinessAppSendVerifyCode extends BaseHandler{

    public BusinessAppSendVerifyCode(String mobile, TSealNetworkListener listener) {
        super(listener);
        // Same address as BusinessSendVerifyCode; this handler alone adds from=centralsoft.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessSendVerifyCode
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&from="+"centralsoft"
                +"&mobile="+mobile;
        JSONObject jsParams = new JSONObject();
        mRunnable = new HttpRequestTask(this,url, MSG_HTTPS_PUT, jsParams);
        postDelayed(mRunnable,100L);
    }

}
