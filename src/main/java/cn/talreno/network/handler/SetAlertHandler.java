package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SetAlertHandler:(设置提醒方式).
 *
 */
public class SetAlertHandler extends BaseHandler {

    /**
     * SetAlertHandler:(提醒方式设置)
     *
     * @param msg        短信提醒
     * @param email      邮件提醒
     * @param app        应用提醒
     * @param timeAlert  提醒时机
     * @param remindTime 提醒时间
     * @param alertTime  提醒时间
     * @param listener   回调接口
     */
    public SetAlertHandler(int msg, int email, int app, int timeAlert,
                           String remindTime, String alertTime,
                           TSealNetworkListener listener) {
        super(listener);
        String urlSetAlert = NetApplication
                .getInstance().getAllUrlInfo().urlSetAlert;
        Map<String, Object> postParams = new HashMap<String, Object>();
        // The three reminder channels go out as integers.
        postParams.put("msg", msg);
        postParams.put("email", email);
        postParams.put("app", app);
        postParams.put("remindTime", remindTime);
        postParams.put("timeAlert", timeAlert);
        // If alertTime is null, a null value is placed in the map.
        postParams.put("alertTime", alertTime);
        mRunnable = new HttpRequestTask(this, urlSetAlert, postParams,
                MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);

    }

}
