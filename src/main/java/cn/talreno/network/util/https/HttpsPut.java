/*
 * Sends an HTTP PUT with the caller's entity as its body and a JSON content-type header, and
 * returns the reply string. The request text from getMsgString and the reply are logged.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpsPut extends BaseHttps {

    @Override
    public HttpRequestBase getHttpRequest(String url, HttpEntity entity) {
        // Attaching the caller's entity here is what gives the PUT its body.
        HttpRequestBase httpPut = new HttpPut(url);
        (( (HttpPut)httpPut)).setEntity(entity);
        return httpPut;
    }

    @Override
    public void initHeader(HttpRequestBase post, HttpEntity entity) {
        super.initHeader(post, entity);
        post.addHeader("Content-Type", "application/json;charset=utf-8");
    }

    /**
     * Overrides the base two-argument send only to wrap it with logging; super.sendHttps performs
     * the request.
     */
    @Override
    public String sendHttps(String url, HttpEntity entity) {
        MyLog1.i(TAG, "发送 https put请求:" + url + "   " + getMsgString(entity));
        if (OutPutLog)
            MyLog1.write("发送 https put请求:" + url + "   " + getMsgString(entity));
        String response = super.sendHttps(url, entity);
        // CRLF is stripped only for this log line; the returned reply is unchanged.
        MyLog1.i(TAG, "返回 https put应答:" + url + "   " + (!StringUtils.isEmpty(response) ? response.replace("\r\n", "") : response));
        if (OutPutLog)
            MyLog1.write("返回 https put应答:" + url + "   " + response);
        return response;
    }
}
