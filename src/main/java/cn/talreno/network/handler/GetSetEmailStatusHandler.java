/*
 * Posts one email address to urlGetEmailCheckStatus, deferred 100 ms so that the constructor
 * returns first; the reply goes through BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class GetSetEmailStatusHandler extends BaseHandler {
    private String TAG =getClass().getSimpleName();
    public GetSetEmailStatusHandler(String email, TSealNetworkListener listener) {
        super(listener);

        final String urlGetEmailStatusHandler = NetApplication.getInstance().getAllUrlInfo().urlGetEmailCheckStatus;

        Map<String, Object> post = new HashMap<String, Object>();
        // The email is sent exactly as given, unlike GetUserInfoTAHandler, which first passes it
        // through StringHelper.replaceBlankAndBreakLine.
        post.put("email",email);

        mRunnable = new HttpRequestTask(GetSetEmailStatusHandler.this, urlGetEmailStatusHandler, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

}
