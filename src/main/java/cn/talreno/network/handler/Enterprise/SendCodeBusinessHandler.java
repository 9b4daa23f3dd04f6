/*
 * Sends a code to a mobile number by posting a map through MSG_HTTPS_POST_MAP2JSON, and neither
 * the URL nor the map gets equipId. The task is scheduled on this handler with a 100L delay.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**sendCode/mobile 接口 用于验证手机号*/
public class SendCodeBusinessHandler extends BaseHandler {

    /**
     *
     * @param mobile 电话号码
     * @param isRegist  是否已注册(1 注册，0 非注册)
     * @param noToken    为false时附带空token参数
     * @param listener      回调接口
     */
    public SendCodeBusinessHandler(String mobile, int isRegist,boolean noToken,
                          TSealNetworkListener listener){
        super(listener);

        String url = NetApplication.getInstance().getAllUrlInfo().urlSendCodeMobile;

        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        // isRegist is stored as a boxed Integer exactly as passed; there is no range check, so
        // values other than 1 and 0 go through unchanged.
        params.put("isRegist",isRegist);
        if (!noToken){
            params.put("token","");
        }

        mRunnable = new HttpRequestTask(this,url,params,MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable,100L);
    }

}
