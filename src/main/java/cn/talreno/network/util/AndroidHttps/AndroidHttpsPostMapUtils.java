/*
 * Posts the parameter map, kept in the base mParams, to the path through HttpsPostMap, and the
 * base run() delivers the returned string to the handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsPostMap;

import java.util.Map;

/**
 * HTTP请求/操作
 */

public class AndroidHttpsPostMapUtils extends BaseExecHttpsUtils {

    public AndroidHttpsPostMapUtils(Handler handler, String url, Map params) {
        super(handler, url, params);
    }

    @Override
    public String execHttps() {
        HttpsPostMap post = new HttpsPostMap();
        return post.sendHttps(mPath, mParams);
    }
}
