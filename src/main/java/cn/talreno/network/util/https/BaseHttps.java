/*
 * Sends HTTP requests through HttpURLConnection, while subclasses describe them as Apache
 * HttpClient request objects. sendHttps asks getHttpRequest for the request, lets initHeader add
 * headers, and copies the method, headers and body onto a fresh connection. The reply is decoded
 * with the charset named in its Content-Type, or UTF-8 if none is given. MapToString and
 * getMsgString only turn parameters and bodies into text.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * HTTP(S) 请求基类：子类通过 getHttpRequest 构造请求（GET/POST/PUT/DELETE 与请求体），
 * 通过 initHeader 设置请求头；本类负责发送请求并读回应答文本。
 * 失败（连接失败、超时、非 2xx 应答）时返回空字符串，调用方据此判为请求失败。
 */
public abstract class BaseHttps implements HttpListener {

    /**
     * 日志开关：打开时 MyLog1 输出到 logcat，请求/应答同时写入日志文件
     */
    public static boolean OutPutLog = false;

    /**
     * Set to the runtime subclass's simple name, so log lines carry the concrete client's name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 连接与读取超时（毫秒）
     */
    protected int mTimeout = 60 * 1000;

    public BaseHttps() {
    }

    public BaseHttps(int timeoutMs) {
        // Replaces the 60-second default for both connect and read timeouts. For
        // HttpURLConnection, 0 means no limit and a negative value throws inside sendHttps, which
        // then returns "".
        mTimeout = timeoutMs;
    }

    /**
     * 所有请求共用的请求头；Content-Type 由子类或请求体决定
     */
    @Override
    public void initHeader(HttpRequestBase post, HttpEntity entity) {
        // addHeader appends, so an override that calls super and adds its own Accept sends two
        // Accept headers.
        post.addHeader("Accept", "application/json, text/plain, */*");
        post.addHeader("Accept-Charset", "utf-8");
    }

    /**
     * 发送请求
     *
     * @param url    绝对地址
     * @param entity 请求体，GET/DELETE 时为 null
     * @return 应答文本；失败时返回 ""
     */
    public String sendHttps(String url, HttpEntity entity) {
        HttpURLConnection conn = null;
        try {
            // The request object only describes the call: nothing goes through HttpClient, and its
            // method, headers and entity are read back below.
            HttpRequestBase request = getHttpRequest(url, entity);
            initHeader(request, entity);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setUseCaches(false);
            // For example, an HttpPost gives "POST". A method name HttpURLConnection does not know
            // throws ProtocolException, which the catch turns into "".
            conn.setRequestMethod(request.getMethod());
            for (Header header : request.getAllHeaders()) {
                // addRequestProperty keeps repeated names, so every header on the request,
                // duplicates included, is sent.
                conn.addRequestProperty(header.getName(), header.getValue());
            }

            // Only entity-enclosing requests such as POST or PUT carry a body. The entity argument
            // reaches the connection only through what getHttpRequest put into the request.
            HttpEntity body = request instanceof HttpEntityEnclosingRequest
                    ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
            if (body != null) {
                // 与 HttpClient 一样：请求头里没有 Content-Type 时用请求体自带的类型
                if (conn.getRequestProperty("Content-Type") == null && body.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", body.getContentType().getValue());
                }
                conn.setDoOutput(true);
                long length = body.getContentLength();
                // A known length streams with a fixed Content-Length. An unknown length (-1)
                // leaves the connection buffering the whole body in memory to compute it.
                if (length >= 0) {
                    conn.setFixedLengthStreamingMode(length);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    // The output stream is closed even when writeTo fails.
                    body.writeTo(out);
                } finally {
                    out.close();
                }
            }

            // getResponseCode completes the exchange and reads the status line. For example, 204
            // passes, while 304 or 404 return "".
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                MyLog1.e(TAG, "应答错误 " + code + ":" + url);
                return "";
            }
            // For example, "application/json; charset=GBK" is decoded as GBK.
            return readString(conn.getInputStream(), charsetOf(conn.getContentType()));
        } catch (Exception e) {
            MyLog1.e(TAG, "请求失败:" + url, e);
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path, after the reply has been read fully into memory.
                conn.disconnect();
            }
        }
    }

    /**
     * 参数表转为 key=value&... 形式，用于日志
     */
    public String MapToString(Map<String, String> params) {
        // Entries come in the map's iteration order and values are not URL-encoded, so a
        // LinkedHashMap {a=1, b=x y} gives "a=1&b=x y".
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 请求体的文本，用于日志；null 或不可重复读取的请求体返回 ""
     */
    public String getMsgString(HttpEntity entity) {
        // Non-repeatable entities are skipped because reading their content here would leave
        // nothing to send.
        if (entity == null || !entity.isRepeatable()) {
            return "";
        }
        try {
            return readString(entity.getContent(),
                    charsetOf(entity.getContentType() != null ? entity.getContentType().getValue() : null));
        } catch (IOException e) {
            return "";
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    // The prefix match ignores case and quotes are removed, so 'text/html;
                    // Charset="GBK"' gives GBK.
                    return part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        // Used when there is no Content-Type or it has no charset parameter.
        return "UTF-8";
    }

    private static String readString(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so
            // sendHttps and getMsgString both end up returning "".
            return out.toString(charset);
        } finally {
            // The input is closed even when reading fails.
            in.close();
        }
    }
}
