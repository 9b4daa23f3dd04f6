/*
 * Builds a multipart form from text fields and file paths, posts it, and returns the reply string.
 * The URL and text fields are logged before the send and the reply after it. getHttpRequest puts
 * the multipart entity on the POST. Unlike the other request types, initHeader does not call the
 * base version and adds no headers.
 */
package cn.talreno.network.util.https;

import shaded.http.entity.mime.multipart.content.FilePart;
import shaded.http.entity.mime.multipart.content.TextPart;
import shaded.http.entity.mime.multipart.MultipartFormEntity;

import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.StringHelper;
import cn.talreno.network.util.androidCommonMaster.StringUtils;

import java.io.File;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpsFileUpload extends BaseHttps {

    @Override
    public HttpRequestBase getHttpRequest(String url, HttpEntity entity) {
        // The entity must be attached here, since it is the only place this POST gets its body.
        HttpRequestBase httpPost = new HttpPost(url);
        (( (HttpPost)httpPost)).setEntity(entity);
        return httpPost;
    }

    @Override
    public void initHeader(HttpRequestBase post, HttpEntity entity) {

    }

    public String sendHttps(String url, Map<String, String> params, Map<String, String> files) {
        MultipartFormEntity result = new MultipartFormEntity();
        //add params
        if (params != null && !params.isEmpty()){
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // If a field's part cannot be built, the error is printed and that field is
                // skipped, so the upload still goes out with the remaining fields.
                TextPart stringBody = null;
                try {
                    stringBody = new TextPart(entry.getValue());
                    result.addPart(entry.getKey(), stringBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //add files
        if (files != null && !files.isEmpty()){
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // An entry with an empty path is skipped. A non-empty path is wrapped as given,
                // and nothing here checks that the file exists.
                if (!StringHelper.isEmpty(entry.getValue())) {
                    FilePart binaryBody = new FilePart(new File(entry.getValue()));
                    result.addPart(entry.getKey(), binaryBody);
                }
            }
        }


        // Only the text fields are logged; the file paths never appear in the log.
        MyLog1.i(TAG, "发送 https post 上传文件 请求:" + url + "   " + MapToString(params));
        if (OutPutLog)
            MyLog1.write("发送 https post 上传文件 请求:" + url + "   " + MapToString(params));
        // The assembled multipart entity becomes the request body through getHttpRequest.
        String response = super.sendHttps(url, result);
        MyLog1.i(TAG, "返回 https post 上传文件 应答:" + url + "   " + (!StringUtils.isEmpty(response) ? response.replace("\r\n", "") : response));
        if (OutPutLog)
            MyLog1.write("返回 https post 上传文件 应答:" + url + "   " + response);
        return response;
    }
}
