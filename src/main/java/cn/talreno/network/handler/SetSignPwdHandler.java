/*
 * Sets the signing password by posting newPwd to its own update URL in one scheduled request.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SetSignPwdHandler:(设置 签署密码).
 *
 */
public class SetSignPwdHandler extends BaseHandler {
    /**
     * TAG:(日志标记).
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * SetSignPwdHandler:(构造函数).
     * 
     * @param newPwd
     *            新密码
     * @param listener
     *            回调接口
     */
    public SetSignPwdHandler(String newPwd, TSealNetworkListener listener) {
        super(listener);
        // SetLoginPwdHandler sends the same newPwd key to urlUpdateUserInfo; this reads
        // urlUpdateSignPwdUrl, so the same map shape reaches a different endpoint.
        String urlUpdateSignPwdUrl = NetApplication
                .getInstance().getAllUrlInfo().urlUpdateSignPwdUrl;
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("newPwd", newPwd);
        mRunnable = new HttpRequestTask(this, urlUpdateSignPwdUrl,
                postParams, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

}
