/*
 * Uploads two images to the configured merge-seal URL with MSG_UPLOAD_FILE, keeping request
 * metadata apart from file data. One map carries the location, account, certificate, token, device
 * UUID and color. The other carries the main and minor images, and both maps go to the
 * HttpRequestTask scheduled in the constructor.
 */
package cn.talreno.network.handler.TechOpenApi;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.enums.EnumHandSignColor;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class TechMergeSealHandler extends BaseHandler {

    public TechMergeSealHandler(String mainImg, String minorImg, String projectName,
                                String customerAccount, String certId,
                                EnumHandSignColor color,
                                TSealNetworkListener listener) {
        super(listener);
        String strUrl = NetApplication.getInstance().getAllUrlInfo().techAddImgMergeSealUrl;
        Map<String, String> params = new HashMap<>();
        params.put("location", projectName);
        params.put("accountId", customerAccount);
        params.put("certId", certId);
        params.put("token", NetApplication.getInstance().getToken());
        params.put("equipId", NetApplication.getInstance().getDeviceUuid());
        // Whatever color.value() returns is turned into its String form by concatenation. A null
        // color throws NullPointerException here, before any request is built.
        params.put("color", color.value() + "");


        Map<String, String> body = new HashMap<>();
        body.put("main", mainImg);
        body.put("minor", minorImg);

        mRunnable = new HttpRequestTask(this, strUrl, body, params, MSG_UPLOAD_FILE);
        postDelayed(mRunnable, 100);
    }
}
