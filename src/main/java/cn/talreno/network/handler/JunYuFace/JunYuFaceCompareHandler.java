/*
 * Posts a two-photo comparison to the configured face-compare URL. The constructor puts the name,
 * the ID and both photo strings into a body map and schedules an HttpRequestTask for it with
 * postDelayed, so building the object is enough to send the request.
 */
package cn.talreno.network.handler.JunYuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class JunYuFaceCompareHandler extends BaseHandler {

    /**
     * Key names for reading the response, kept as public constants so callers can use them.
     */
    public static final String RESP_SAME = "same";
    public static final String RESP_TIME_SELF = "time_self";

    public JunYuFaceCompareHandler(String strName, String strId,
                                   String strPhoto1, String strPhoto2,
                                   TSealNetworkListener listener) {
        super(listener);
        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlJunYuFaceCompare;
        Map<String, String> body = new HashMap<>();
        body.put("strName", strName);
        body.put("strId", strId);
        body.put("strPhoto1", strPhoto1);
        body.put("strPhoto2", strPhoto2);

        mRunnable = new HttpRequestTask(this, strUrl, body, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
