/*
 * Triggers a trust-sign request that carries no parameters of its own.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;

/**
 * TrustSignHandler:(信任签署).
 */
public class TrustSignHandler extends BaseHandler {

    /**
     * TrustSignHandler:(构造函数).
     */
    public TrustSignHandler(TSealNetworkListener listener) {
        super(listener);
        String urlTrustSign = NetApplication
                .getInstance().getAllUrlInfo().urlTrustSign;
        // The map is left empty but not null and is still handed to HttpRequestTask, so only the
        // URL and the mode define the call.
        HashMap<String, Object> postParams = new HashMap<>();
        mRunnable = new HttpRequestTask(this, urlTrustSign,
                postParams, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
