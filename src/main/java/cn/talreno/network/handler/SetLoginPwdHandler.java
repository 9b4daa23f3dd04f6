/*
 * Changes the login password by posting only newPwd to the user-info update URL.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SetLoginPwdHandler:(修改登录密码).
 */
public class SetLoginPwdHandler extends BaseHandler {
    /**
     * TAG:(日志标记).
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * SetLoginPwdHandler:(构造函数).
     *
     * @param newPwd  新密码
     * @param listener 回调接口
     */
    public SetLoginPwdHandler(String newPwd, TSealNetworkListener listener) {
        super(listener);
        // SetUserinfoHandler posts to this same urlUpdateUserInfo but with token, md5 and fields;
        // here the map holds newPwd alone, added as given with no length or null check.
        String urlUpdateUserInfo = NetApplication
                .getInstance().getAllUrlInfo().urlUpdateUserInfo;
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("newPwd", newPwd);
        mRunnable = new HttpRequestTask(this, urlUpdateUserInfo, postParams,
                MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);

    }

}
