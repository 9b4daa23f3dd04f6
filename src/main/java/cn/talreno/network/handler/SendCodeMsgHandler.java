/*
 * Requests a verification code for a mobile number; both constructors post mobile and isRegist to
 * the same endpoint and differ only in the rule for adding an empty token key.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class SendCodeMsgHandler extends BaseHandler {

    private String TAG = this.getClass().getSimpleName();

    public SendCodeMsgHandler(String mobile, int isRegist,
                              TSealNetworkListener listener) {
        super(listener);
        String urlSendCode = NetApplication
                .getInstance().getAllUrlInfo().urlSendCodeMobile;
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("mobile", mobile);
        postParams.put("isRegist", isRegist);

        // The token key is added only when isRegist is exactly 1; for 0 or any other value the map
        // holds just mobile and isRegist.
        if(isRegist==1){
            postParams.put("token", "");  //注册未登录
        }
        mRunnable = new HttpRequestTask(this, urlSendCode,
                postParams, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);

    }

    public SendCodeMsgHandler(String mobile, int isRegist,boolean isFrogetPwd,
                              TSealNetworkListener listener) {
        super(listener);
        String urlSendCode = NetApplication
                .getInstance().getAllUrlInfo().urlSendCodeMobile;
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("mobile", mobile);
        postParams.put("isRegist", isRegist);

        // Here isRegist has no say: the empty token is added whenever isFrogetPwd is false and
        // left out when it is true.
        if(!isFrogetPwd){
            postParams.put("token", "");
        }
        mRunnable = new HttpRequestTask(this, urlSendCode,
                postParams, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);

    }
}
