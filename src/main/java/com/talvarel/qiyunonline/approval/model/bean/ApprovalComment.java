/*
 * Holds one comment on an approval process; uuid and comment map under their own names and the
 * rest through snake_case keys.
 */
package com.talvarel.qiyunonline.approval.model.bean;

import com.google.gson.annotations.SerializedName;

public class ApprovalComment {
    public String uuid;

    public String comment;

    @SerializedName("user_id")
    public String userId; //评论者的user id

    @SerializedName("deleted_at")
    public String deletedAt;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("process_instance_id")
    public String processInstanceId;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("created_at")
    public String createdAt;

    /**
     * Primitive, so false when the key is absent.
     */
    @SerializedName("is_deleted")
    public boolean isDeleted;
}
