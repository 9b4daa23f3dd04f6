/*
 * Posts an email to urlGetTaUserInfo 100 ms after construction and leaves the reply to
 * BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class GetUserInfoTAHandler extends BaseHandler {
    private String TAG =getClass().getSimpleName();
    public GetUserInfoTAHandler(String email, TSealNetworkListener listener) {
        super(listener);

        final String urlGetTaUserInfo = NetApplication.getInstance().getAllUrlInfo().urlGetTaUserInfo;

        Map<String, Object> post = new HashMap<String, Object>();
        // The server receives the output of StringHelper.replaceBlankAndBreakLine rather than the
        // raw argument.
        post.put("email", StringHelper.replaceBlankAndBreakLine(email));

        mRunnable = new HttpRequestTask(GetUserInfoTAHandler.this, urlGetTaUserInfo, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
