package com.talvarel.qiyunonline.logmanager.model;

import com.google.gson.annotations.SerializedName;

/**
 * A comment of the "comments" endpoints, on a work log or a task: target_id and target_type
 * name what it is about. Its dates are kept as raw strings.
 */
public class Comment {

    public String uuid;

    public String content;

    @SerializedName("target_id")
    public String targetId;

    @SerializedName("target_type")
    public String targetType;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * Gson leaves this false when is_deleted is absent, so such a comment counts as not deleted.
     */
    @SerializedName("is_deleted")
    public boolean isDeleted;
}
