/*
 * Sends a front photo and a session id to the configured urlYituFaceOcr address by scheduling an
 * HttpRequestTask from the constructor.
 */
package cn.talreno.network.handler.YiTuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class YiTuFaceOcrHandler extends BaseHandler {

    public YiTuFaceOcrHandler(String strPhoto, String session_id, TSealNetworkListener listener) {
        super(listener);
        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlYituFaceOcr;
        Map<String, String> body = new HashMap<>();
        body.put("front_photo", strPhoto);
        // This body includes a session_id key, unlike JunYuFaceOcrHandler, whose body holds only
        // front_photo.
        body.put("session_id", session_id);

        mRunnable = new HttpRequestTask(this, strUrl, body, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
