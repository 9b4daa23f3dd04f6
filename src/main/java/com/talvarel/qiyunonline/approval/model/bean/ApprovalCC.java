/*
 * Holds one carbon-copy entry mapped from snake_case JSON keys; ext_data lands in extra, and
 * timestamps stay raw strings.
 */
package com.talvarel.qiyunonline.approval.model.bean;

import com.google.gson.annotations.SerializedName;

public class ApprovalCC {
    public String uuid;

    @SerializedName("approval_type_id")
    public String approvalTypeId;

    @SerializedName("ext_data")
    public String extra;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("employee_id")
    public String employeeId;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("updated_at")
    public String updatedAt;
}
