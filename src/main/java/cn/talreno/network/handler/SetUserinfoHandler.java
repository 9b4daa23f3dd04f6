/*
 * Updates the profile by posting a fields string, together with the session token and its MD5, to
 * the user-info update URL.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SetUserinfoHandler:(修改个人信息).
 *
 */
public class SetUserinfoHandler extends BaseHandler {

    /**
     * TAG:(日志标记).
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * SetUserinfoHandler:(构造函数).
     *
     * @param fields   需要修改的field
     * @param listener 回调接口
     */
    public SetUserinfoHandler(String fields, TSealNetworkListener listener) {
        super(listener);
        String urlUpdateUserInfo = NetApplication
                .getInstance().getAllUrlInfo().urlUpdateUserInfo;
        Map<String, Object> postParams = new HashMap<String, Object>();
        // Token and md5 are read from NetApplication when the handler is constructed, so the
        // request carries the values held at that moment.
        postParams.put("token", NetApplication.getInstance().getToken());
        postParams.put("md5", NetApplication.getInstance().getTokenMD5());
        postParams.put("fields", fields);
        // Same URL as SetLoginPwdHandler; only the keys differ.
        mRunnable = new HttpRequestTask(this, urlUpdateUserInfo,
                postParams, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);

    }

}
