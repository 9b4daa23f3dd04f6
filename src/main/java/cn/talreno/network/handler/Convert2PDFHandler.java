/*
 * Requests a document conversion through urlConvertDoc in MSG_HTTPS_POST_MAP mode. The document is
 * named by osskey and by an optional cloud key and URL, and BaseHandler routes the reply to the
 * listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 云解析文档转换
 */

public class Convert2PDFHandler extends BaseHandler {
    public static final String REQ_OSS_KEY = "osskey";
    public static final String REQ_TSEAL_CLOUD_URL = "tseal_cloud_url";
    public static final String REQ_TSEAL_CLOUD_KEY = "tseal_cloud_key";
    public static final String REQ_OSS_BUCKET = "ossbucket";

    public static final String REQ_SAVE_TO_DISK = "saveToDisk";
    public static final String REQ_DOC_TYPE = "doctype";

    public static final String PARAM_VALUE_SAVE_TO_DISK = "1";
    public static final String PARAM_VALUE_SAVE_TO_OSS = "0";


    public Convert2PDFHandler(String doctype, String osskey, String tsealCloudKey, String tsealCloudUrl, String saveToDisk, TSealNetworkListener listener) {
        super(listener);
        String urlConvertPdf = NetApplication.getInstance().getAllUrlInfo().urlConvertDoc;
        Map<String, Object> params = new HashMap<>();
        params.put(REQ_DOC_TYPE, doctype);
        // The bucket is added only when both tsealCloudKey and tsealCloudUrl are empty by
        // StringUtils.isEmpty. With ("", "") getOssBucket() is added, while a non-empty key or URL
        // leaves ossbucket out.
        if (!StringUtils.isEmpty(tsealCloudKey)||!StringUtils.isEmpty(tsealCloudUrl)){
        }else {
            params.put(REQ_OSS_BUCKET, NetApplication.getInstance().getOssBucket());
        }
        params.put(REQ_OSS_KEY, osskey);
        // Both cloud fields are put whether or not they are empty, so the request carries these
        // keys in every case.
        params.put(REQ_TSEAL_CLOUD_KEY, tsealCloudKey);
        params.put(REQ_TSEAL_CLOUD_URL, tsealCloudUrl);
        params.put(REQ_SAVE_TO_DISK, saveToDisk);

        mRunnable = new HttpRequestTask(this, urlConvertPdf, params, MSG_HTTPS_POST_MAP);
        this.postDelayed(mRunnable, 100L);
    }

}
