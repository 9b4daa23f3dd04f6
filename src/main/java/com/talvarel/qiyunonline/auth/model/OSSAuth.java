/*
 * Gson-mapped storage credentials: key id, key secret and security token, plus a domain and object
 * path, read from snake_case JSON keys.
 */
package com.talvarel.qiyunonline.auth.model;

import com.google.gson.annotations.SerializedName;

public class OSSAuth{

    @SerializedName("access_key_id")
    public String accessKeyId;

    @SerializedName("access_key_secret")
    public String accessKeySecret;

    public String domain;

    @SerializedName("object_path")
    public String objectPath;

    @SerializedName("security_token")
    public String securityToken;
}
