/*
 * Asks the server for API information. The constructor combines the project id, project secret and
 * HTTP type from NetApplication with the caller's MAC, OS, version, Wi-Fi list and channel. It
 * posts them with MSG_HTTPS_POST_MAP through a scheduled HttpRequestTask.
 */
package cn.talreno.network.handler.itsm;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class GetAPIInfoHandler extends BaseHandler {

    /**
     * TAG holds the runtime class's simple name, so a subclass would get its own name here.
     */
    private String TAG = getClass().getSimpleName();

    public GetAPIInfoHandler(String mac, String os, double version,
                             String wifiList, String thirdPartyChannel,
                             TSealNetworkListener listener) {
        super(listener);

        // This URL comes from getUrlGetApiInfo directly on NetApplication, not from getAllUrlInfo
        // as in the face and seal handlers.
        String strUrl = NetApplication.getInstance().getUrlGetApiInfo();
        Map<String, String> body = new HashMap<>();
        body.put("project_id", NetApplication.getInstance().getProjectId());
        body.put("project_secret", NetApplication.getInstance().getProjectSecret());
        body.put("mac", mac);
        // The double is converted by concatenation, so 2 becomes "2.0" and 1.5 becomes "1.5".
        body.put("version", version + "");
        body.put("os", os);
        body.put("wifilist", wifiList);
        body.put("channel", thirdPartyChannel);
        body.put("http_type", NetApplication.getInstance().getHttpType());

        mRunnable = new HttpRequestTask(this, strUrl, body, MSG_HTTPS_POST_MAP);
        postDelayed(mRunnable, 100);
    }
}
