/*
 * Posts an email address, the current token, its MD5 value, the device UUID and an isNew flag to
 * the urlSendCodeEmail address.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswdGetCheckCodeHandler extends BaseHandler {
    private String TAG =getClass().getSimpleName();
    public ForgetPasswdGetCheckCodeHandler(String email,int isNew,TSealNetworkListener listener) {
        super(listener);

        final String urlSendCodeEmail = NetApplication.getInstance().getAllUrlInfo().urlSendCodeEmail;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("token", NetApplication.getInstance().getToken());
        post.put("equipId",NetApplication.getInstance().getDeviceUuid());
        post.put("md5",NetApplication.getInstance().getTokenMD5());
        post.put("email",email);
        post.put("isNew",isNew);
        // The task is tagged MSG_HTTPS_POST_MAP2JSON and posted 100 ms later, so it starts on this
        // handler's looper thread after the constructor returns. With no handleMessage override,
        // BaseHandler processes the reply.
        mRunnable = new HttpRequestTask(ForgetPasswdGetCheckCodeHandler.this, urlSendCodeEmail, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
