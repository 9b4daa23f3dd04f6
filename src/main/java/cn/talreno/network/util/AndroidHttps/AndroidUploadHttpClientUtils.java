/*
 * Uploads files through HttpsFileUpload. The file-path map stays in mFilePathParams, the plain
 * string fields travel in the base mParams, and both are passed to sendHttps with the path.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsFileUpload;

import java.util.Map;

/**
 * HTTP请求/操作
 */

public class AndroidUploadHttpClientUtils extends BaseExecHttpsUtils {
    /**
     * It is kept apart from mParams so that sendHttps receives file entries and text fields as two
     * separate maps.
     */
    protected Map mFilePathParams;

    public AndroidUploadHttpClientUtils(Handler handler, String url,
            Map filePathParams,
            Map stringParams) {
        super(handler, url, stringParams);
        mFilePathParams = filePathParams;
    }

    @Override
    public String execHttps() {
        // 上传HttpClient文件
        HttpsFileUpload upload = new HttpsFileUpload();
        return upload.sendHttps(mPath, mParams, mFilePathParams);
    }
}
