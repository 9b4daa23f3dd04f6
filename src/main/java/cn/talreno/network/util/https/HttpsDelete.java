/*
 * Sends an HTTP DELETE with a JSON content-type header added after the base headers, and returns
 * the reply string. The URL and the reply are logged, and are also written through MyLog1.write
 * when OutPutLog is set.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpsDelete extends BaseHttps {

    @Override
    public HttpRequestBase getHttpRequest(String url, HttpEntity entity) {
        // A DELETE here carries no body, so the entity argument is ignored.
        return new HttpDelete(url);
    }

    @Override
    public void initHeader(HttpRequestBase post, HttpEntity entity) {
        super.initHeader(post, entity);
        post.addHeader("Content-Type", "application/json;charset=utf-8");
    }

    public String sendHttps(String url) {
        MyLog1.i(TAG, "发送 https delete请求:" + url);
        if (OutPutLog)
            MyLog1.write("发送 https delete请求:" + url);
        // Passes a null entity because this DELETE has no body.
        String response = super.sendHttps(url, null);
        // CRLF pairs are stripped only for this one-line log entry. The written log and the
        // returned string keep them, and an empty or null reply is logged unchanged.
        MyLog1.i(TAG, "返回 https delete应答:" + url + "   " + (!StringUtils.isEmpty(response) ? response.replace("\r\n", "") : response));
        if (OutPutLog)
            MyLog1.write("返回 https delete应答:" + url + "   " + response);
        return response;
    }
}
