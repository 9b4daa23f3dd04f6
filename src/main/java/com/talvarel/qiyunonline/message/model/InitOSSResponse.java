package com.talvarel.qiyunonline.message.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST inits (and of the contract download init): temporary STS credentials, the object
 * storage endpoint (domain), the bucket and the object path to use, and for uploads the server
 * callback the object storage must call once an object is stored.
 */
public class InitOSSResponse {

    @SerializedName("access_key_id")
    private String accessKeyId;

    /**
     * Only usable together with accessKeyId and securityToken, and only until expiration.
     */
    @SerializedName("access_key_secret")
    private String accessKeySecret;

    @SerializedName("security_token")
    private String securityToken;

    /**
     * When the credentials run out, ISO 8601.
     */
    private String expiration;

    private String domain;

    private String bucket;

    @SerializedName("object_path")
    private String objectPath;

    private CallBackBody callback;

    /**
     * There are no setters. Gson fills the fields by reflection, and callers only read them.
     */
    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * A raw string, so it must be parsed before it is compared with the current time.
     */
    public String getExpiration() {
        return expiration;
    }

    public String getDomain() {
        return domain;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectPath() {
        return objectPath;
    }

    public CallBackBody getCallback() {
        return callback;
    }
}
