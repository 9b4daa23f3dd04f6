package cn.talreno.network.request;

import android.os.Handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsDeleteUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsGetUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsPostJsonObjectUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsPostMap2JsonUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsPostMapUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsPutUtils;
import cn.talreno.network.util.AndroidHttps.AndroidUploadHttpClientUtils;
import cn.talreno.network.util.AndroidHttps.BaseExecHttpsUtils;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask implements Runnable {

    private JSONObject jsonBody;
    private String url;
    private Map params;
    private Handler handler;
    private String tag = getClass().getSimpleName();
    /**
     * Starts empty, but the upload constructor may replace it with null; run recreates it for
     * uploads.
     */
    private Map fileParams = new HashMap();
    /**
     * Every constructor overwrites this, so the default is not used; run compares it with the
     * BaseHandler message constants.
     */
    private int requestType = 1;

    /**
     * Sixty seconds in milliseconds by default; only the timeout constructor changes it.
     */
    private int timeoutMs = 1000 * 60;

    public HttpRequestTask(Handler handler, String url, int requestType, JSONObject jsonBody) {
        super();
        this.url = url;
        this.jsonBody = jsonBody;
        this.requestType = requestType;
        this.handler = handler;
        if (this.jsonBody != null) {
            try {
                // A token already in the body is kept, while equipId and md5 are always
                // overwritten; the caller's JSONObject is changed in place, and a JSONException is
                // only printed, leaving the later entries unwritten.
                if (!this.jsonBody.has("token")) {
                    this.jsonBody.put("token", NetApplication.getInstance().getToken());
                }
                this.jsonBody.put("equipId", NetApplication.getInstance().getDeviceUuid());
                this.jsonBody.put("md5", NetApplication.getInstance().getTokenMD5());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!this.url.startsWith("http:") && !this.url.startsWith("https:")) {
            this.url = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()
                    + this.url;
        }
    }

    public HttpRequestTask(Handler handler, String url, int requestType, JSONObject jsonBody, int timeoutMs) {
        super();
        this.url = url;
        this.jsonBody = jsonBody;
        this.requestType = requestType;
        this.handler = handler;
        // The only place timeoutMs can differ from the sixty-second default.
        this.timeoutMs = timeoutMs;
        if (this.jsonBody != null) {
            try {
                if (!this.jsonBody.has("token")) {
                    this.jsonBody.put("token", NetApplication.getInstance().getToken());
                }
                this.jsonBody.put("equipId", NetApplication.getInstance().getDeviceUuid());
                this.jsonBody.put("md5", NetApplication.getInstance().getTokenMD5());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!this.url.startsWith("http:") && !this.url.startsWith("https:")) {
            this.url = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()
                    + this.url;
        }
    }

    /**
     * 构造一个网络请求,其中post request_type为GET或其他的请求的param为body
     */
    public HttpRequestTask(Handler handler, String url, Map params, int requestType) {
        super();
        this.url = url;
        this.params = params;
        this.requestType = requestType;
        this.handler = handler;
        // A null map skips the injection; otherwise the entries go into the caller's map itself,
        // keeping an existing token.
        if (this.params != null) {

            if (!this.params.containsKey("token")) {
                this.params.put("token", NetApplication.getInstance().getToken());
            }

            this.params.put("equipId", NetApplication.getInstance().getDeviceUuid());
            this.params.put("md5", NetApplication.getInstance().getTokenMD5());
        }

        if (!this.url.startsWith("http:") && !this.url.startsWith("https:")) {
            this.url = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()
                    + this.url;
        }
    }

    /**
     * 构造一个网络请求,其中post request_type为GET或其他的请求的param为body
     */
    public HttpRequestTask(Handler handler, String url, Map params, int requestType, boolean p) {
        super();
        this.url = url;
        this.params = params;
        this.requestType = requestType;
        this.handler = handler;
        // This variant adds no token, equipId or md5 and passes params through as given; only the
        // URL is completed.
        if (!this.url.startsWith("http:") && !this.url.startsWith("https:")) {
            this.url = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()
                    + this.url;
        }
    }

    public HttpRequestTask(Handler handler, String url, Map fileParams, Map params, int requestType) {
        super();
        this.url = url;
        this.params = params;
        this.requestType = requestType;
        this.handler = handler;
        // No token entries and no host prefix here: url is used as given, and fileParams may be
        // null.
        this.fileParams = fileParams;
    }

    public void run() {
        BaseExecHttpsUtils httpsUtils;

        if (requestType == BaseHandler.MSG_HTTPS_DELETE) {
            httpsUtils = new AndroidHttpsDeleteUtils(handler, url);
        } else if (requestType == BaseHandler.MSG_HTTPS_GET) {
            httpsUtils = new AndroidHttpsGetUtils(handler, url);
        } else if (requestType == BaseHandler.MSG_HTTPS_POST_MAP) {
            httpsUtils = new AndroidHttpsPostMapUtils(handler, url, params);
        } else if (requestType == BaseHandler.MSG_HTTPS_POST_MAP2JSON) {
            httpsUtils = new AndroidHttpsPostMap2JsonUtils(handler, url, params);
        } else if (requestType == BaseHandler.MSG_HTTPS_PUT) {
            httpsUtils = new AndroidHttpsPutUtils(handler, url, jsonBody);
        } else if (requestType == BaseHandler.MSG_HTTPS_POST_JSONObject) {
            httpsUtils = new AndroidHttpsPostJsonObjectUtils(handler, url, jsonBody, timeoutMs);
        } else if (requestType == BaseHandler.MSG_UPLOAD_FILE) {
            // The "file" path is copied from params into fileParams, and params, which still holds
            // it, is passed to the helper as well.
            String file = (String) params.get("file");
            // Needed because the upload constructor can store a null fileParams.
            if (fileParams == null) {
                fileParams = new HashMap();
            }
            // Values that StringUtils.isEmpty reports as empty are not copied, so fileParams may
            // end up with neither entry.
            if (!StringUtils.isEmpty(file)) {
                fileParams.put("file", file);
            }
            // UploadHandler sends its local file under "myFile".
            String myFile = (String) params.get("myFile");
            if (!StringUtils.isEmpty(myFile)) {
                fileParams.put("myFile", myFile);
            }

            httpsUtils = new AndroidUploadHttpClientUtils(handler, url, fileParams, params);
        } else {
            // An unknown requestType throws from run before any helper or thread is created.
            throw new RuntimeException("没有mWhat的值不可取, mWhat=" + requestType);
        }

        // run only starts the helper and returns at once; each call runs the request on a new
        // thread rather than on the thread executing this task.
        new Thread(httpsUtils).start();
    }
}
