/*
 * Issues a DELETE for the resolved path through HttpsDelete, and the base run() calls execHttps
 * and posts the returned string to the handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsDelete;

/**
 * HTTP请求/操作
 */
public class AndroidHttpsDeleteUtils extends BaseExecHttpsUtils {

    public AndroidHttpsDeleteUtils(Handler handler, String path) {
        super(handler, path, null);
    }

    @Override
    public String execHttps() {
        HttpsDelete delete = new HttpsDelete();
        return delete.sendHttps(mPath);
    }
}
