/*
 * Sends HTTPS POST requests with a JSON body by extending BaseHttps. getHttpRequest wraps the
 * given entity in an HttpPost, and initHeader adds a JSON content-type header on top of the base
 * headers. The JSONObject overload encodes the object as UTF-8 bytes and passes them to the entity
 * overload. That overload logs the request and the answer around the base class's send, then
 * returns the answer string unchanged.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 以 JSON 为请求体的 POST
 */
public class HttpsPostJson extends BaseHttps {

    public HttpsPostJson() {
        super();
    }

    /**
     * @param timeoutMs 连接与读取超时（毫秒）
     */
    public HttpsPostJson(int timeoutMs) {
        super(timeoutMs);
    }

    @Override
    public HttpRequestBase getHttpRequest(String url, HttpEntity entity) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        return httpPost;
    }

    @Override
    public void initHeader(HttpRequestBase post, HttpEntity entity) {
        super.initHeader(post, entity);
        post.addHeader("Content-Type", "application/json;charset=utf-8");
    }

    /**
     * 发送 JSON 对象；json 为 null 时发送空请求体
     */
    public String sendHttps(String url, JSONObject json) {
        // A null object becomes a zero-length body. The explicit UTF-8 charset keeps non-ASCII
        // text independent of the platform default encoding.
        ByteArrayEntity entity = new ByteArrayEntity((json != null ? json.toString() : "").getBytes(Charset.forName("UTF-8")));
        entity.setContentType("application/json;charset=utf-8");
        return sendHttps(url, entity);
    }

    @Override
    public String sendHttps(String url, HttpEntity entity) {
        MyLog1.i(TAG, "发送 https post json请求:" + url + "   " + getMsgString(entity));
        if (OutPutLog)
            MyLog1.write("发送 https post json请求:" + url + "   " + getMsgString(entity));
        String response = super.sendHttps(url, entity);
        // Only the logcat line drops CRLF pairs, and only when StringUtils.isEmpty says there is
        // text. The written log and the return value keep the raw answer.
        MyLog1.i(TAG, "返回 https post json应答:" + url + "   " + (!StringUtils.isEmpty(response) ? response.replace("\r\n", "") : response));
        if (OutPutLog)
            MyLog1.write("返回 https post json应答:" + url + "   " + response);
        return response;
    }
}
