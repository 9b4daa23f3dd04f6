/*
 * Adds a seal from a Base64 image tied to a certificate's short id. It posts the account id,
 * image, colour, short id and a compress flag in MAP2JSON mode, and BaseHandler passes the reply
 * to the listener. The public constants let callers refer to these fields by name.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加印章，通过证书短ID、印章图片的Base64及其印章颜色
 */

public class AddFileSealByEventCertHandler extends BaseHandler {
    public static final String REQ_ACCOUNT_ID = "accountId";
    public static final String REQ_COLOR = "color";
    public static final String REQ_IMG_BASE_64 = "imgB64";
    public static final String COMPRESS = "compress";

    /**
     * The RESP_ names aren't read by this constructor; onComplete hands the listener the whole
     * response object.
     */
    public static final String RESP_DATA = "data";
    public static final String RESP_SEAL_DATA = "sealData";
    public static final String RESP_CERT_ID = "certId";
    public static final String RESP_SHORT_CERT_ID = "shortCertId";
    public static final String RESP_CERT_BASE_64 = "certB64";

    /**
     * Colour is passed through unchecked, so any string is sent; these three constants are the
     * named choices.
     */
    public static final String VALUE_BLACK = "black";
    public static final String VALUE_BLUE = "blue";
    public static final String VALUE_RED = "red";

    public AddFileSealByEventCertHandler(
            String accountId,
            String imgB64,
            String shortCertId,
            String color,
            TSealNetworkListener listener) {
        super (listener);

        String url = NetApplication.getInstance ().getAllUrlInfo ().urlAddFileSealByEventCert;
        Map<String, Object> params = new HashMap<>();
        params.put (AddFileSealByEventCertHandler.REQ_ACCOUNT_ID, accountId);
        params.put (AddFileSealByEventCertHandler.REQ_IMG_BASE_64, imgB64);
        params.put (AddFileSealByEventCertHandler.REQ_COLOR, color);
        // This key is written as a literal whose text matches RESP_SHORT_CERT_ID.
        params.put ("shortCertId", shortCertId);
        // compress is put as a Boolean true, not as a string.
        params.put (AddFileSealByEventCertHandler.COMPRESS,true);

        mRunnable = new HttpRequestTask (this, url, params,MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed (mRunnable,100L);
    }
}
