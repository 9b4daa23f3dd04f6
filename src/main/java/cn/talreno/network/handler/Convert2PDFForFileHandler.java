/*
 * Sends a file for conversion to PDF through urlConvertDocNoOss in MSG_UPLOAD_FILE mode. The
 * request carries doctype, file and saveToDisk under the REQ_ keys, and BaseHandler passes the
 * reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.request.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

public class Convert2PDFForFileHandler extends BaseHandler {
    public static final String REQ_DOC_TYPE = "doctype";
    public static final String REQ_FILE = "file";
    public static final String REQ_SAVE_TO_DISK = "saveToDisk";

    /**
     * These response key names aren't read in this class.
     */
    public static final String RESP_PDF_ID = "pdf_id";
    public static final String RESP_OSS_KEY = "oss_key";

    /**
     * The two named values for saveToDisk are "1" and "0". The constructor sends whatever string
     * it receives without checking it against them.
     */
    public static final String PARAM_VALUE_SAVE_TO_DISK = "1";
    public static final String PARAM_VALUE_SAVE_TO_OSS = "0";

    public Convert2PDFForFileHandler(String doctype, String file, String saveToDisk, TSealNetworkListener listener) {
        super(listener);
        String urlConvertPdf = NetApplication.getInstance().getAllUrlInfo().urlConvertDocNoOss;
        Map<String, Object> params = new HashMap<>();
        params.put(REQ_DOC_TYPE, doctype);
        params.put(REQ_FILE, file);
        params.put(REQ_SAVE_TO_DISK, saveToDisk);

        mRunnable = new HttpRequestTask(this, urlConvertPdf, params, MSG_UPLOAD_FILE);
        this.postDelayed(mRunnable, 100L);
    }

}
