/*
 * Copies a parameter map into a JSONObject once, at construction. When run() calls execHttps, it
 * posts that JSON through a default-constructed HttpsPostJson, and the response string goes to the
 * handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsPostJson;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求/操作
 * 说明:   将Map的参数转为json格式请求服务器
 */

public class AndroidHttpsPostMap2JsonUtils extends BaseExecHttpsUtils {
    private JSONObject mJson;

    public AndroidHttpsPostMap2JsonUtils(Handler handler, String url, Map params) {
        super(handler, url, null);

        // 把Map转换为JSONObject
        mJson = new JSONObject();
        // A null or empty map leaves mJson as {}, and the request is still sent.
        if (params != null && !params.isEmpty()) {
            Set set = params.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                // Each key is cast to String, so a non-String key throws ClassCastException out of
                // the constructor. A JSONException from put is caught, so only that entry is
                // skipped.
                Entry entry = (Entry) it.next();
                try {
                    mJson.put((String) entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String execHttps() {
        HttpsPostJson post = new HttpsPostJson();
        return post.sendHttps(mPath, mJson);
    }
}
