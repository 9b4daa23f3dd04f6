package com.talvarel.qiyunonline.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.message.model.CallBackBody;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Object storage helpers: uploads with the temporary credentials of an InitOSSResponse, signed
 * thumbnail URLs, and the public URLs of portraits and company logos.
 * <p>
 * Public images are read from the "oss" endpoint of the token's service catalog: a portrait is
 * the object user_image/&lt;tenant id&gt;/&lt;user id&gt;.jpg there (the avatar picker names its
 * upload &lt;user id&gt;.jpg and the server hands out user_image/&lt;tenant id&gt; as object path for
 * "user_image" uploads); a company logo is the object path the token carries.
 */
public class OSSUtil {

    public static final String PUBLIC_IMAGE_SERVICE = "oss";

    /**
     * Thumbnail style appended to an image key: scaled to fill 180x180 and cropped.
     */
    private static final String THUMBNAIL_STYLE = "@180h_180w_1e_1c";

    /**
     * Uploads the file at filePath synchronously into the bucket and object path the server
     * handed out, under the file's own name. With a callback in the response, the object storage
     * calls the server back and its answer comes back in getServerCallbackReturnBody().
     * progressCallback may be null.
     */
    public static PutObjectResult putObject(Context context, InitOSSResponse response, String filePath,
                                            OSSProgressCallback<PutObjectRequest> progressCallback)
            throws ClientException, ServiceException {
        if (TextUtils.isEmpty(filePath)) {
            // An empty path is refused before any client is built.
            throw new ClientException("no file to upload");
        }
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                response.getAccessKeyId(), response.getAccessKeySecret(), response.getSecurityToken());
        // Each upload builds a new client with this response's temporary credentials, on the
        // application context.
        OSS oss = new OSSClient(context.getApplicationContext(), response.getDomain(), credentialProvider);

        // The key comes from the file's name, so a second file with the same name in the same path
        // replaces the first.
        String objectKey = objectKey(response.getObjectPath(), new File(filePath).getName());
        PutObjectRequest put = new PutObjectRequest(response.getBucket(), objectKey, filePath);

        CallBackBody callback = response.getCallback();
        // Callback parameters are sent only with a callbackUrl. Empty optional fields are left
        // out.
        if (callback != null && !TextUtils.isEmpty(callback.callbackUrl)) {
            Map<String, String> callbackParam = new HashMap<>();
            callbackParam.put("callbackUrl", callback.callbackUrl);
            if (!TextUtils.isEmpty(callback.callbackHost)) {
                callbackParam.put("callbackHost", callback.callbackHost);
            }
            if (!TextUtils.isEmpty(callback.callbackBody)) {
                callbackParam.put("callbackBody", callback.callbackBody);
            }
            if (!TextUtils.isEmpty(callback.callbackBodyType)) {
                callbackParam.put("callbackBodyType", callback.callbackBodyType);
            }
            put.setCallbackParam(callbackParam);
        }
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        // This call blocks until the upload ends, so it must run off the main thread.
        return oss.putObject(put);
    }

    /**
     * "a/b/" and "c.jpg" give "a/b/c.jpg"; an empty path gives the bare name. Object keys never
     * start with a slash.
     */
    static String objectKey(String objectPath, String name) {
        // A null path gives the bare name, and "/a/b//" with "c.jpg" gives "a/b/c.jpg".
        String path = objectPath == null ? "" : objectPath.trim();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.isEmpty() ? name : path + "/" + name;
    }

    /**
     * A signed URL of the thumbnail of an image object, valid for Constants.OSS_EXPIRE seconds;
     * "" while oss is not set up yet or when signing fails.
     */
    public static String signImageThumbnailUrl(OSS oss, String bucket, String path) {
        if (oss == null || TextUtils.isEmpty(bucket) || TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            // The style is part of the signed key, so the signature covers the thumbnail and not
            // the original.
            return oss.presignConstrainedObjectURL(bucket, path + THUMBNAIL_STYLE, Constants.OSS_EXPIRE);
        } catch (ClientException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * URL of the portrait of userId in the current tenant; null without a session or without a
     * public image endpoint.
     */
    public static String getPortraitUrl(Context context, String userId) {
        Token token = Token.getToken(context);
        String base = publicImageEndpoint(token);
        if (base == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        // base is non-null only when token is, so token.tenantId is safe to read here. base
        // already ends with a slash.
        return base + Constants.UESER_IMAGE + "/" + token.tenantId + "/" + userId + ".jpg";
    }

    /**
     * companyLogo as a URL: a full http(s) address stays as it is, an object path is read from the
     * public image endpoint.
     */
    public static String getCompanyIconUrl(String companyLogo) {
        if (TextUtils.isEmpty(companyLogo)) {
            return null;
        }
        if (companyLogo.startsWith("http://") || companyLogo.startsWith("https://")) {
            return companyLogo;
        }
        // Logos are read with the session stored for the application context.
        String base = publicImageEndpoint(Token.getToken(AppContext.getInstance()));
        if (base == null) {
            return null;
        }
        String key = companyLogo;
        // Leading slashes are dropped so no double slash follows the endpoint's trailing one.
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return base + key;
    }

    /**
     * Public endpoint of the "oss" service with a trailing slash, or null.
     */
    private static String publicImageEndpoint(Token token) {
        if (token == null || token.serviceCatalog == null) {
            return null;
        }
        Token.Endpoint endpoint = token.serviceCatalog.get(PUBLIC_IMAGE_SERVICE);
        if (endpoint == null || TextUtils.isEmpty(endpoint.publicEndpoint)) {
            return null;
        }
        String url = endpoint.publicEndpoint;
        return url.endsWith("/") ? url : url + "/";
    }
}
