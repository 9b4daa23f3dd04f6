/*
 * Submits an ID-card face image key to the configured urlOcr address, scheduling the
 * HttpRequestTask from the constructor. NAME, IDNO and SERVICE_ID name keys of the response.
 */
package cn.talreno.network.handler.faceSDK;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;

import java.util.HashMap;
import java.util.Map;

public class OcrHandler extends BaseHandler {

    public static final String SERVICE_ID = "serviceId";
    public static final String NAME = "name";
    public static final String IDNO = "idno";

    /**
     * @param listener       网络回调监听
     */
    public OcrHandler(String idnoFaceImgKey,
                      TSealNetworkListener listener) {
        super(listener);


        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlOcr;

        //Post body内容
        Map<String, String> body = new HashMap<>();
        body.put("idnoFaceImgKey", idnoFaceImgKey);

        // The body holds only the image key, and the task is posted with a delay of 100.
        mRunnable = new HttpRequestTask(this, strUrl,
                body, MSG_HTTPS_POST_MAP2JSON, true);
        postDelayed(mRunnable, 100);
    }
}
