/*
 * Requests a 1:1 face comparison from the configured urlFaceCompare address. The constructor
 * assembles a body of three package keys, the name, the ID number, two provider fields and a
 * count, then schedules an HttpRequestTask. The public constants name keys used when reading the
 * result.
 */
package cn.talreno.network.handler.faceSDK;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FaceCompareHandler extends BaseHandler {

    public static final String SERVICE_ID = "serviceId";
    public static final String RESULT = "result";
    public static final String EVIDENCE_ID = "evidenceId";
    public static final String NEXT_PROVIDER = "nextProvider";
    public static final String FACERECO_COMPARE_FAILURE = "facerecoCompareFailure";




    /**
     *
     * @param listener       网络回调监听
     */
    public FaceCompareHandler(String strServiceId,
                              String captureFacePackageKey,
                              String selfiePackageKey,
                              String idcardFacePackageKey,
                              String strName,
                              String strID,
                              String firstProvider,
                              String provider,
                              int count,
                              TSealNetworkListener listener) {
        super(listener);

        //调用人脸1：1比对服务。
        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlFaceCompare;

        //Post body内容
        Map<String, Object> body = new HashMap<>();
        // serviceId is left out entirely when StringUtils.isEmpty reports it empty. Every other
        // key is always put, even when its value is null.
        if (!StringUtils.isEmpty(strServiceId)) {
            body.put("serviceId", strServiceId);
        }
        body.put("captureFacePackageKey", captureFacePackageKey);
        body.put("selfiePackageKey", selfiePackageKey);
        body.put("idcardFacePackageKey", idcardFacePackageKey);
        body.put("name", strName);
        body.put("idno", strID);
        body.put("firstProvider", firstProvider);
        body.put("provider", provider);
        body.put("count", count);

        // The last argument is false here, while OcrHandler passes true to the same constructor
        // form.
        mRunnable = new HttpRequestTask(this, strUrl,
                body, MSG_HTTPS_POST_MAP2JSON, false);
        postDelayed(mRunnable, 100);
    }
}
