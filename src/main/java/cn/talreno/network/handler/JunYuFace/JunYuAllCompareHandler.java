/*
 * Sends a full comparison request to the configured all-compare URL as soon as the handler is
 * constructed. The constructor copies its ten string arguments into a body map under fixed keys.
 * It then wraps the URL, the body and the MSG_HTTPS_POST_MAP2JSON message type in an
 * HttpRequestTask together with this handler, and hands that task to postDelayed. The public RESP_
 * constants name keys of the response, and reading them is left to code outside this class.
 */
package cn.talreno.network.handler.JunYuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class JunYuAllCompareHandler extends BaseHandler {

    public static final String RESP_RESPONSE_CODE = "code";
    public static final String RESP_RESPONSE_INFO = "info";
    public static final String RESP_RESPONSE_DATA = "data";
    public static final String RESP_RESPONSE_DATA_SIMILARITY = "Similarity";
    public static final String RESP_RESPONSE_DATA_PHOTO = "photo";
    public static final String RESP_RESPONSE_DATA_PHOTO_SELF = "photo_self";
    public static final String RESP_RESPONSE_DATA_PHOTO_CAPTURE = "photo_capture";
    public static final String RESP_RESPONSE_L1 = "response_l1";   //String(响应报文中的 response_l1）
    public static final String RESP_RESPONSE_L2 = "accountUid";
    public static final String RESP_RESPONSE_L3 = "accountUid";
    public static final String RESP_ACCOUNT_UID = "accountUid";
    public static final String RESP_RESPONSE_OPERATION_TIME = "operation_time";    //String（操作时间）


    public JunYuAllCompareHandler(String strName, String strId, String strMobile,
                                  String strEmail, String strIDPhoto, String strData,
                                  String devUid, String time_photo,
                                  String time_start, String back_photo,
                                  TSealNetworkListener listener) {
        super(listener);
        // The URL is read from NetApplication once, at construction, so a later change to the URL
        // configuration only reaches handlers built after it.
        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlJunYuFaceAllCompare;
        // HashMap accepts null values, so a null argument is still put under its key, and
        // HttpRequestTask decides how it is encoded.
        Map<String, String> body = new HashMap<>();
        body.put("strName", strName);
        body.put("strId", strId);
        body.put("strMobile", strMobile);
        body.put("strEmail", strEmail);
        body.put("strIDPhoto", strIDPhoto);
        body.put("strData", strData);
        body.put("devUid", devUid);
        body.put("time_photo", time_photo);
        body.put("time_start", time_start);
        body.put("back_photo", back_photo);

        // Nothing is sent until the scheduled task runs; the task is kept in mRunnable and posted
        // with a delay of 100.
        mRunnable = new HttpRequestTask(this, strUrl, body, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
