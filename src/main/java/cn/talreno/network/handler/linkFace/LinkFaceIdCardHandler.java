/*
 * Sends a selfie URL to an address taken from the app's URL configuration as an HTTPS POST,
 * started as soon as the handler is built; the constants only hold plain key strings.
 */
package cn.talreno.network.handler.linkFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class LinkFaceIdCardHandler extends BaseHandler {
    public final static String RESP_DATA = "data";

    public final static String RESP_DATA_NUMBER = "number";
    public final static String RESP_DATA_NAME = "name";
    public final static String RESP_DATA_NATION = "nation";
    public final static String RESP_DATA_SEX = "sex";
    public final static String RESP_DATA_BIRTHDAY = "birthday";
    public final static String RESP_DATA_ADDRESS = "address";
    public final static String RESP_DATA_STATUS = "status";


    public LinkFaceIdCardHandler(String selfieUrl, TSealNetworkListener listener) {
        super(listener);
        // The address is read from the shared NetApplication instance on each construction, so a
        // changed configuration applies to the next handler.
        String url = NetApplication.getInstance().getAllUrlInfo().urlLinkFaceIdCard;
        Map<String, String> params = new HashMap<String, String>();
        params.put("selfie_url", selfieUrl);

        // The task is kept in mRunnable and posted to run 100 ms later, not inside the
        // constructor.
        mRunnable = new HttpRequestTask(this, url, params, MSG_HTTPS_POST_MAP2JSON);
        this.postDelayed(mRunnable, 100);
    }
}
