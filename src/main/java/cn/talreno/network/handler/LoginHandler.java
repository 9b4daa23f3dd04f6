/*
 * Posts the username and password, login and auth types, client version, OS string, wifi list and
 * channel to urlLogin. The application's project id and secret go with them.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class LoginHandler extends BaseHandler {
    public LoginHandler(String username,String userpwd, String logintype, String authType,String platform_version,double software_version,String wifiList,String channel,TSealNetworkListener listener) {
        super(listener);

        final String urllogin = NetApplication.getInstance().getAllUrlInfo().urlLogin;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("project_id", NetApplication.getInstance().getProjectId());
        post.put("project_secret", NetApplication.getInstance().getProjectSecret());
        post.put("username", username);
        post.put("userpwd", userpwd);
        post.put("response_type", "post");
        post.put("authType", authType);
        post.put("loginType",logintype);
        post.put("redirect_uri","http://wwww.www.www");
        // Concatenation turns the double into text, so a software_version of 2 is sent as "2.0".
        post.put("version",""+software_version);
        post.put("os",platform_version);
        post.put("wifilist",wifiList);
        post.put("channel",channel);

        // Uses MSG_HTTPS_POST_MAP, as LogoutHandler does, where most handlers here use
        // MSG_HTTPS_POST_MAP2JSON; the task is posted 100 ms later.
        mRunnable = new HttpRequestTask(LoginHandler.this, urllogin, post, MSG_HTTPS_POST_MAP);
        postDelayed(mRunnable, 100);
    }
}
