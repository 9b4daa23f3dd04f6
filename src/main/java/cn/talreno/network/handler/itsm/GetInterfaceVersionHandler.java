/*
 * Requests the interface version by posting only the project id, read from NetApplication, to
 * getUrlGetInterfaceVersion through an HttpRequestTask scheduled in the constructor.
 */
package cn.talreno.network.handler.itsm;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class GetInterfaceVersionHandler extends BaseHandler {

    public GetInterfaceVersionHandler(TSealNetworkListener listener) {
        super(listener);

        String strUrl = NetApplication.getInstance().getUrlGetInterfaceVersion();
        Map<String, String> body = new HashMap<>();
        // The key here is camelCase projectId, while GetAPIInfoHandler sends project_id.
        body.put("projectId", NetApplication.getInstance().getProjectId());

        mRunnable = new HttpRequestTask(this, strUrl, body, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
