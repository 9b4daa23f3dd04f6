/*
 * Issues a GET for the path through HttpsGet, and the base run() wraps execHttps and posts its
 * string result to the handler as a success or error message.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsGet;

/**
 * HTTP请求/操作
 */

public class AndroidHttpsGetUtils extends BaseExecHttpsUtils {

    public AndroidHttpsGetUtils(Handler mHandler, String mPath) {
        super(mHandler, mPath, null);
        this.mHandler = mHandler;
        this.mPath = mPath;
    }

    @Override
    public String execHttps() {
        HttpsGet get = new HttpsGet();
        return get.sendHttps(mPath);
    }
}
