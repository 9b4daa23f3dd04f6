/*
 * Validates the session by posting an empty map to urlValidateToken; this class itself puts no
 * token or device id into the URL or the map.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class ValidateTokenHandler extends BaseHandler {
    public ValidateTokenHandler(TSealNetworkListener listener) {
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlValidateToken;
        Map<String, Object> params = new HashMap<>();
        mRunnable = new HttpRequestTask(this,url, params, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable,100L);
    }
}
