package com.talvarel.qiyunonline.message.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PushData {
    public String type;
    public String channel;
    public String from;
    public String title;
    public Map<String, String> content;

    @SerializedName("biz_type")
    public String bizType;
    @SerializedName("biz_status")
    public String bizStatus;
    @SerializedName("msg_id")
    public String msgId;
    @SerializedName("biz_sub_type")
    public String bizSubType;
    @SerializedName("biz_target_id")
    public String bizTargetId;
    @SerializedName("tenant_id")
    public String tenantId;
}
