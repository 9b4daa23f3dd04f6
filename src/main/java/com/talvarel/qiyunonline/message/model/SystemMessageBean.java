package com.talvarel.qiyunonline.message.model;

import com.google.gson.annotations.SerializedName;

public class SystemMessageBean {

    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("target_type")
    public String targetType;
    @SerializedName("target_id")
    public String targetId;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public String type;
    @SerializedName("content")
    public String content;
    @SerializedName("created_at")
    public String createdAt;


}
