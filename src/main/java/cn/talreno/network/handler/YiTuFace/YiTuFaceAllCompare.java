/*
 * Posts one comparison request built from eleven string arguments to the address in
 * urlYituFaceCompare. The arguments are identity fields, a device id, two session ids, an image
 * package, two time values and a front photo. The constructor fills the body map and schedules an
 * HttpRequestTask with postDelayed, so constructing the object sends the request. Apart from
 * mRunnable, nothing is kept for later calls.
 */
package cn.talreno.network.handler.YiTuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class YiTuFaceAllCompare extends BaseHandler {

    public YiTuFaceAllCompare(String strMobile,
                              String strEmail, String devUid,
                              String strId, String strName,
                              String session_id, String session_id2,
                              String image_package, String timeStart,
                              String timeOcr, String frontPhoto,
                              TSealNetworkListener listener) {
        super(listener);
        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlYituFaceCompare;
        // Body keys follow the parameter names, including camelCase timeOcr and timeStart, unlike
        // the snake_case time keys used by JunYuAllCompareHandler.
        Map<String, String> body = new HashMap<>();
        body.put("strName", strName);
        body.put("strId", strId);
        body.put("strMobile", strMobile);
        body.put("strEmail", strEmail);
        body.put("image_package", image_package);
        body.put("devUid", devUid);
        body.put("session_id", session_id);
        body.put("session_id2", session_id2);
        body.put("timeOcr", timeOcr);
        body.put("timeStart", timeStart);
        body.put("frontPhoto", frontPhoto);

        mRunnable = new HttpRequestTask(this, strUrl, body, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
