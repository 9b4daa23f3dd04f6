/*
 * Posts a string map as a UTF-8 URL-encoded form and returns the reply string. The map entries
 * become name-value pairs, and getHttpRequest puts the resulting form entity on a POST. initHeader
 * only calls the base version, so this class sets no content type of its own. The request and
 * reply are logged, with written copies when OutPutLog is set.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpsPostMap extends BaseHttps {

    @Override
    public HttpRequestBase getHttpRequest(String url, HttpEntity entity) {
        HttpRequestBase httpPost = new HttpPost(url);
        (( (HttpPost)httpPost)).setEntity(entity);
        return httpPost;
    }

    @Override
    public void initHeader(HttpRequestBase httpRequest, HttpEntity httpEntity) {
        super.initHeader(httpRequest, httpEntity);
    }

    public String sendHttps(String url, Map<String, String> params) {
        List<NameValuePair> nvps = new ArrayList<>();
        // A null or empty map yields an empty form, which is still posted.
        if (params != null && !params.isEmpty()){
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                } catch (Exception e) {
                    MyLog1.e(HttpsPostMap.class.getSimpleName(), e.toString(), e);
                }
            }
        }
        MyLog1.i(TAG, "发送 https post map请求:" + url + "   " + MapToString(params));
        if (OutPutLog)
            MyLog1.write("发送 https post map请求:" + url + "   " + MapToString(params));
        // Starts as an empty string, so a rejected encoding returns "" instead of null.
        String response = "";
        try {
            // Pairs follow the map's iteration order. For example, {a=1, b="x y"} is encoded as
            // a=1&b=x+y.
            response = super.sendHttps(url, new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MyLog1.i(TAG, "返回 https post map应答:" + url + "   " + (!StringUtils.isEmpty(response) ? response.replace("\r\n", "") : response));
        if (OutPutLog)
            MyLog1.write("返回 https post map应答:" + url + "   " + response);
        return response;
    }
}
