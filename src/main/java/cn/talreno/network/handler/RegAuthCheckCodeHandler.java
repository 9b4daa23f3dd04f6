/*
 * Posts an email, a mobile number and a check code to urlCheckCode 100 ms after construction, with
 * BaseHandler handling the reply. The second constructor adds a keepToken choice that controls the
 * token parameter.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class RegAuthCheckCodeHandler extends BaseHandler {
    private String TAG =getClass().getSimpleName();
    public RegAuthCheckCodeHandler(String email,String mobile, String code, TSealNetworkListener listener) {
        super(listener);

        final String urlCheckCode = NetApplication.getInstance().getAllUrlInfo().urlCheckCode;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("email", email);
        post.put("mobile",mobile);
        post.put("code",code);

        mRunnable = new HttpRequestTask(RegAuthCheckCodeHandler.this, urlCheckCode, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

    public RegAuthCheckCodeHandler(String email,String mobile, String code,boolean keepToken, TSealNetworkListener listener) {
        super(listener);

        final String urlCheckCode = NetApplication.getInstance().getAllUrlInfo().urlCheckCode;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("email", email);
        post.put("mobile",mobile);
        post.put("code",code);
        // With keepToken false, token is put as an empty string. With true, the map has no token
        // key, just as with the four-argument constructor.
        if(!keepToken) {
            post.put("token", "");
        }
        mRunnable = new HttpRequestTask(RegAuthCheckCodeHandler.this, urlCheckCode, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
