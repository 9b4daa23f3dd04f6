/*
 * Sends a PUT through HttpsPut whose body is the JSONObject serialized as a UTF-8 StringEntity,
 * and the base run() reports the response string to the handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsPut;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * HTTP请求/操作
 */

public class AndroidHttpsPutUtils extends BaseExecHttpsUtils {
    private JSONObject mJson;

    public AndroidHttpsPutUtils(Handler handler, String url, JSONObject json) {
        super(handler, url, null);
        mJson = json;
    }

    @Override
    public String execHttps() {
        HttpsPut put = new HttpsPut();

        StringEntity entity = null;
        try {
            // A null mJson throws NullPointerException here, which run() catches and reports as
            // MSG_HTTPS_ERROR.
            entity = new StringEntity(mJson.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return put.sendHttps(mPath, entity);
    }
}
