/*
 * Sends an HTTP GET with a text/xml content-type header and returns the reply string. The URL and
 * reply are logged, with a written copy when OutPutLog is set.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpsGet extends BaseHttps {

    @Override
    public HttpRequestBase getHttpRequest(String url, HttpEntity entity) {
        // A GET has no body, so the entity is ignored.
        return new HttpGet(url);
    }

    @Override
    public void initHeader(HttpRequestBase post, HttpEntity entity) {
        super.initHeader(post, entity);
        post.addHeader("Content-Type", "text/xml");
    }

    public String sendHttps(String url) {
        MyLog1.i(TAG, "发送 https get请求:" + url);
        if (OutPutLog)
            MyLog1.write("发送 https get请求:" + url);
        String response = super.sendHttps(url, null);
        // CRLF is removed only in this console line; the written log and the return value keep the
        // raw reply.
        MyLog1.i(TAG, "返回 https get应答:" + url + "   " + (!StringUtils.isEmpty(response) ? response.replace("\r\n", "") : response));
        if (OutPutLog)
            MyLog1.write("返回 https get应答:" + url + "   " + response);
        return response;
    }
}
