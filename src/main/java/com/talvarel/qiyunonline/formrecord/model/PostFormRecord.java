/*
 * Gson-mapped form record header: uuid, status, timestamps kept as strings, a deletion flag, and
 * the tenant and user ids.
 */
package com.talvarel.qiyunonline.formrecord.model;

import com.google.gson.annotations.SerializedName;

public class PostFormRecord {

    public String uuid;
    public String status;
    @SerializedName("created_at") public String createdAt;
    @SerializedName("updated_at") public String updatedAt;
    @SerializedName("deleted_at") public String deletedAt;
    @SerializedName("is_deleted") public boolean isDeleted;
    @SerializedName("tenant_id") public String tenantId;
    @SerializedName("user_id") public String userId;

}
