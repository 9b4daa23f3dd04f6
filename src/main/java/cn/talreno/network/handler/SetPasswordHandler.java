/*
 * Resets a password through one request that carries the mobile, email, code, new password and
 * both type flags together.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SetPasswordHandler:(设置密码).
 *
 */
public class SetPasswordHandler extends BaseHandler {
    /**
     * TAG:(日志标记).
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * SetPasswordHandler:(构造函数).
     * 
     * @param mobile
     *            手机号
     * @param code
     *            验证码
     * @param email
     *            邮箱
     * @param type
     *            修改方式
     * @param newPwd
     *            新密码
     * @param pwdType
     *            密码类型
     * @param listener
     *            回调接口
     */
    public SetPasswordHandler(String mobile, String code, String email,
                              String type, String newPwd, int pwdType, TSealNetworkListener listener) {
        super(listener);
        String urlUpdatePasswd = NetApplication
                .getInstance().getAllUrlInfo().urlUpdatePasswd;
        // All six keys are put on every call, null values included; nothing here checks which of
        // mobile or email was filled in.
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("mobile", mobile);
        postParams.put("email", email);
        postParams.put("newPwd", newPwd);
        postParams.put("code", code);
        // pwdType goes out as an Integer, while type, though named alike, is a String passed
        // through unchanged.
        postParams.put("pwdType", pwdType);
        postParams.put("type", type);
        mRunnable = new HttpRequestTask(this, urlUpdatePasswd, postParams,
                MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

}
