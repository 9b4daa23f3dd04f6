/*
 * Posts a JSONObject body to the path through HttpsPostJson, using a connection timeout the caller
 * supplies, and the base run() sends the response string to the handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsPostJson;

import org.json.JSONObject;

/**
 * HTTP请求/操作
 */

public class AndroidHttpsPostJsonObjectUtils extends BaseExecHttpsUtils {
    /**
     * The constructor always replaces this value with its connecttimeout argument, because it is
     * the only constructor.
     */
    private int mTimeout = 60000;

    private JSONObject mJson;

    /**
     * @param handler
     * @param url
     * @param json
     * @param connecttimeout
     */
    public AndroidHttpsPostJsonObjectUtils(Handler handler, String url,
            JSONObject json, int connecttimeout) {
        // No map is passed to the base class, because the body travels in mJson instead of
        // mParams.
        super(handler, url, null);
        mJson = json;
        mTimeout = connecttimeout;
    }

    @Override
    public String execHttps() {
        HttpsPostJson post = new HttpsPostJson(mTimeout);
        return post.sendHttps(mPath, mJson);
    }
}
