/*
 * Posts only the application's project id and secret to urlLogout, 100 ms after construction. No
 * user data is added, and BaseHandler handles the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class LogoutHandler extends BaseHandler{
    public LogoutHandler(TSealNetworkListener listener)
    {
        super(listener);

        final String urllogout = NetApplication.getInstance().getAllUrlInfo().urlLogout;

        Map<String, Object> post = new HashMap<String, Object>();
        post.put("project_id", NetApplication.getInstance().getProjectId());
        post.put("project_secret", NetApplication.getInstance().getProjectSecret());

        // Shares the MSG_HTTPS_POST_MAP code with LoginHandler.
        mRunnable = new HttpRequestTask(LogoutHandler.this, urllogout, post, MSG_HTTPS_POST_MAP);
        postDelayed(mRunnable, 100);
    }
}
