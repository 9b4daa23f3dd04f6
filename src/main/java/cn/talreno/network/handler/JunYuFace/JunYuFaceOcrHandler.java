/*
 * Sends one photo string to the configured OCR URL under the key front_photo, using the same
 * construct-and-schedule pattern as the other handlers. The body map and URL go into an
 * HttpRequestTask, which the constructor posts with a delay of 100. The RESP_ constants name
 * response keys such as the certificate fields that were read and time_photo.
 */
package cn.talreno.network.handler.JunYuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class JunYuFaceOcrHandler extends BaseHandler {

    public static final String RESP_DATA = "data";
    public static final String RESP_DATA_CERT_ID = "certid";
    public static final String RESP_DATA_NAME = "name";
    public static final String RESP_DATA_ADDRESS = "address";
    public static final String RESP_DATA_BIRTHDAY = "birthday";
    public static final String RESP_DATA_SEX = "sex";
    public static final String RESP_DATA_VAILD_PRIOD = "vaild_priod";
    public static final String RESP_DATA_HEAD_PHOTO = "head_photo";
    public static final String RESP_DATA_ISSUE_AUTHORITY = "issue_authority";
    public static final String RESP_DATA_FORK = "fork";
    public static final String RESP_TIME_PHOTO = "time_photo";

    // the second parameter is not sent
    public JunYuFaceOcrHandler(String strPhoto, String reserved, TSealNetworkListener listener) {
        super(listener);
        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlJunYuFaceOcr;
        Map<String, String> body = new HashMap<>();
        // Only the photo is sent, so the body has exactly one entry.
        body.put("front_photo", strPhoto);

        mRunnable = new HttpRequestTask(this, strUrl, body, MSG_HTTPS_POST_MAP2JSON);
        postDelayed(mRunnable, 100);
    }
}
