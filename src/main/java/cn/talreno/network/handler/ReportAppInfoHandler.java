/*
 * Posts the model, software version, OS version and two caller strings to urlSaveApp 100 ms after
 * construction, with BaseHandler handling the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送设备信息
 */
public class ReportAppInfoHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * platform_name is not sent. windowsPara goes under wifilist and deviceUuidPara under channel,
     * so the map keys, not the parameter names, decide what the server receives.
     */
    public ReportAppInfoHandler(String model_number,String platform_name, String platform_version,double software_version,String windowsPara,String deviceUuidPara, TSealNetworkListener listener){
        super(listener);

        final String urlSaveApp = NetApplication.getInstance().getAllUrlInfo().urlSaveApp;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("mac",model_number);//型号
        // Concatenation makes the version a String, so 3 is sent as "3.0".
        post.put("version",""+software_version);//版本
        post.put("os",platform_version);
        post.put("wifilist",windowsPara);
        post.put("channel",deviceUuidPara);

        mRunnable = new HttpRequestTask(ReportAppInfoHandler.this, urlSaveApp, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
