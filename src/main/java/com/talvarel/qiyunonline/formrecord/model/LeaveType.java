/*
 * Gson-mapped leave type. Every field is a String as sent in the JSON, including isSystem and
 * enabled, so any flag meaning has to be parsed by the reader.
 */
package com.talvarel.qiyunonline.formrecord.model;

import com.google.gson.annotations.SerializedName;

public class LeaveType {

    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("name")
    public String name;
    @SerializedName("is_system")
    public String isSystem;
    @SerializedName("enabled")
    public String enabled;
    @SerializedName("uuid")
    public String uuid;
}
