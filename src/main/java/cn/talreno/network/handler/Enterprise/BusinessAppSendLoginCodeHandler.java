/*
 * Asks for a login code for a mobile number with a PUT whose inputs all sit in the query string;
 * the JSON body is empty.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

import org.json.JSONObject;

//企业版APP登录发送验证码
public class BusinessAppSendLoginCodeHandler extends BaseHandler {

    public BusinessAppSendLoginCodeHandler(String mobile, TSealNetworkListener listener) {
        super(listener);
        // Unlike most handlers here, this URL has no token and equipId opens the query. mobile is
        // appended as given, and from is a fixed literal.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessSendLoginCode
                +"?equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&mobile="+mobile
                +"&from="+"centralsoft";
        JSONObject jsParams = new JSONObject();
        mRunnable = new HttpRequestTask(this,url, MSG_HTTPS_PUT, jsParams);
        postDelayed(mRunnable,100L);
    }

}
