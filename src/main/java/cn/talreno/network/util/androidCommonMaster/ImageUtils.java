/*
 * Opens an HTTP connection to an image address and returns its body stream once the server answers
 * 200.
 */
package cn.talreno.network.util.androidCommonMaster;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片工具类
 */
public class ImageUtils {

    protected ImageUtils() {
    }

    /**
     * 打开网络图片的输入流
     *
     * @param imageUrl          地址
     * @param readTimeOutMillis 读超时（毫秒），小于等于0 时不设置
     * @return 输入流，由调用方关闭
     * @throws IOException 连接失败或应答不是 200 时
     */
    public static InputStream getInputStreamFromUrl(String imageUrl, int readTimeOutMillis) throws IOException {
        HttpURLConnection con;
        try {
            con = (HttpURLConnection) new URL(imageUrl).openConnection();
        } catch (MalformedURLException e) {
            // A malformed address is rethrown as IOException so callers handle one exception type.
            throw new IOException("MalformedURLException occurred. ", e);
        }
        if (readTimeOutMillis > 0) {
            // One value sets both the connect and read timeouts; 0 or less keeps the connection's
            // defaults.
            con.setConnectTimeout(readTimeOutMillis);
            con.setReadTimeout(readTimeOutMillis);
        }
        // getResponseCode sends the request and blocks until the status line arrives.
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            con.disconnect();
            throw new IOException("HTTP " + con.getResponseCode() + " for " + imageUrl);
        }
        // The connection is not disconnected on success; the caller finishes with it by closing
        // the returned stream.
        return con.getInputStream();
    }
}
