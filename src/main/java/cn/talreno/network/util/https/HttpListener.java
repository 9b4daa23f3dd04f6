/*
 * Declares the two steps a request type supplies: building its Apache request from a URL and
 * entity, and adding headers to it.
 */
package cn.talreno.network.util.https;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpListener {

    HttpRequestBase getHttpRequest(String url, HttpEntity entity);
    void initHeader(HttpRequestBase post, HttpEntity entity);
}
