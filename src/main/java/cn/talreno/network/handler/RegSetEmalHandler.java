/*
 * Posts an email and a type string to urlSendRegEmail. The 100 ms delay lets the caller get the
 * handler back before the request starts; BaseHandler handles the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class RegSetEmalHandler extends BaseHandler {
    private String TAG =getClass().getSimpleName();
    public RegSetEmalHandler(String email, String type, TSealNetworkListener listener) {
        super(listener);

        final String urlSendRegEmail = NetApplication.getInstance().getAllUrlInfo().urlSendRegEmail;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("email",email);
        post.put("type", type);

        mRunnable = new HttpRequestTask(RegSetEmalHandler.this, urlSendRegEmail, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
