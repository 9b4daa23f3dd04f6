/*
 * Posts an empty parameter map to urlGetFaceSolution 100 ms after construction and leaves the
 * reply to BaseHandler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class GetFaceSolutionHandler extends BaseHandler {
    /**
     * Key name exposed for callers that read the reply JSON; nothing in this class reads it.
     */
    public static final String RESP_SOLUTION= "solution";
    public GetFaceSolutionHandler(TSealNetworkListener listener) {
        super(listener);

        final String url = NetApplication.getInstance().getAllUrlInfo().urlGetFaceSolution;

        Map<String, Object> post = new HashMap<String, Object>();
        mRunnable = new HttpRequestTask(GetFaceSolutionHandler.this, url, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
