/*
 * Posts an empty parameter map to urlGetSelfUserInfo 100 ms after construction, on this handler's
 * looper thread. The reply goes to BaseHandler, since handleMessage is not overridden.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class GetSelfUserInfoHandler extends BaseHandler {


    public GetSelfUserInfoHandler(TSealNetworkListener listener){
        super(listener);

        final String urlGetSelfUserInfo = NetApplication.getInstance().getAllUrlInfo().urlGetSelfUserInfo;
        Map<String, Object> post = new HashMap<String, Object>();

        mRunnable = new HttpRequestTask(GetSelfUserInfoHandler.this, urlGetSelfUserInfo, post, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }

}
