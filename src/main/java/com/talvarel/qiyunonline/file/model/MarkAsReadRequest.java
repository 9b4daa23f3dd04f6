/*
 * Request body for share/files-read, giving the owner id and owner type of the folder in which a
 * file was read.
 */
package com.talvarel.qiyunonline.file.model;

import com.google.gson.annotations.SerializedName;

public class MarkAsReadRequest {

    @SerializedName("owner_id")
    public String ownerId; // 文件夹ID

    @SerializedName("owner_type")
    public String ownerType;  // 文件夹类型
}
