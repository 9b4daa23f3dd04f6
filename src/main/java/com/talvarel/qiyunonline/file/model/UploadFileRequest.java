/*
 * Upload request body. Unlike the string that FileShare receives, ossInfo here is a full Metadata
 * object that Gson serializes as nested JSON.
 */
package com.talvarel.qiyunonline.file.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class UploadFileRequest {

    @SerializedName("oss_info")
    public Metadata ossInfo;

    @SerializedName("owner_id")
    public String ownerId; // 文件夹ID

    @SerializedName("owner_type")
    public String ownerType;  // 文件夹类型
}
