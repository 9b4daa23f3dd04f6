/*
 * Adds a seal image to an account: the constructor posts accountId, a Base64 image and a colour
 * under the REQ_ key constants, and the class also exposes the colour values and the RESP_ key
 * names.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * TechAddFileSealHandler:(添加公章).
 */
public class TechAddFileSealHandler extends BaseHandler {

    /**
     * REQ_ACCOUNT_ID:(账号id).
     */
    public static final String REQ_ACCOUNT_ID = "accountId";
    /**
     * REQ_IMG_BASE_64:(印章图片Base64).
     */
    public static final String REQ_IMG_BASE_64 = "imgB64";
    /**
     * REQ_COLOR:(印章颜色).
     */
    public static final String REQ_COLOR = "color";
    /**
     * VALUE_BLUE:(蓝色).
     */
    public static final String VALUE_BLUE = "blue";
    /**
     * VALUE_RED:(红色).
     */
    public static final String VALUE_RED = "red";
    /**
     * VALUE_BLACK:(黑色).
     */
    public static final String VALUE_BLACK = "black";
    /**
     * RESP_CERT_ID:(印章唯一id).
     */
    public static final String RESP_CERT_ID = "certId";
    /**
     * RESP_CERT_BASE_64:(印章图片Base64).
     */
    public static final String RESP_CERT_BASE_64 = "certB64";
    /**
     * RESP_DATA:(印章操作参数).
     */
    public static final String RESP_DATA = "data";
    /**
     * RESP_SEAL_DATA:(印章信息).
     */
    public static final String RESP_SEAL_DATA = "sealData";

    /**
     * TechAddFileSealHandler:(构造函数).
     *
     * @param accountId 用户唯一id 即添加账号时返回的accountId
     * @param imgB64    印章Base64
     * @param color     印章颜色：red,blue,black,  参考值：VALUE_RED or VALUE_BLUE， ect..
     * @param listener  回调接口
     */
    public TechAddFileSealHandler(String accountId, String imgB64,
                                  String color, TSealNetworkListener listener) {
        super(listener);
        String urlTechAddFileSeal = NetApplication
                .getInstance().getAllUrlInfo().urlTechAddFileSeal;

        Map<String, Object> postParams = new HashMap<>();
        // Both this key and TechAddAccountHandler.RESP_ACCOUNT_UID are the string "accountId".
        postParams.put(REQ_ACCOUNT_ID, accountId);
        // The image string is sent as given; it is not encoded or size-checked here.
        postParams.put(REQ_IMG_BASE_64, imgB64);
        // color is not validated: VALUE_RED, VALUE_BLUE and VALUE_BLACK yield "red", "blue" and
        // "black", and any other string is posted unchanged.
        postParams.put(REQ_COLOR, color);
        mRunnable = new HttpRequestTask(this, urlTechAddFileSeal,
                postParams, MSG_HTTPS_POST_MAP2JSON);
        // mRunnable must be set before this line, since its current value is what gets posted.
        postDelayed(mRunnable, 100);
    }
}
