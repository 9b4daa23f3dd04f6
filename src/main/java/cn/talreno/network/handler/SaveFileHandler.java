/*
 * Sends one request that saves an uploaded file into the document list: the constructor gathers
 * six fields into a map, wraps it in an HttpRequestTask that reports back to this handler, and
 * schedules it at once.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * SaveFile:(保存文件至文档列表).
 * File: SaveFileHandler.java
 */
public class SaveFileHandler extends BaseHandler {

    /**
     * "docId"
     */
    public static final String DOC_ID = "docId";

    /**
     * SaveFileHandler:(构造函数).
     *
     * @param docName        文档名称
     * @param docType        文档类型
     * @param url            文件上传后返回的地址
     * @param isConvertedPdf 是否已经转换为pdf
     * @param file           文件
     * @param isRealSign     是否为实名签署
     * @param listener       回调接口
     */
    public SaveFileHandler(String docName, int docType, String url,
                           String isConvertedPdf, String file, int isRealSign,
                           TSealNetworkListener listener) {
        super(listener);
        // The endpoint is looked up from NetApplication's URL table each time a handler is built.
        String urlSaveFile = NetApplication.getInstance().getAllUrlInfo().urlSaveFile;
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("docName", docName);
        // docType and isRealSign go out as strings, so 2 becomes "2"; the other four values are
        // stored as given, null included.
        postParams.put("docType", docType + "");
        postParams.put("url", url);
        postParams.put("isConvertedPdf", isConvertedPdf);
        postParams.put("file", file);
        postParams.put("isRealSign", isRealSign + "");
        mRunnable = new HttpRequestTask(this, urlSaveFile, postParams,
                MSG_UPLOAD_FILE);
        postDelayed(mRunnable, 100);
    }

}
