/*
 * Gson-mapped audit state of one employee update request, linking tenant, request, employee and
 * auditor ids to a status string, with soft-delete and timestamp fields.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;

public class EmployeeUpdateStatus {

    public String uuid;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("update_request_id")
    public String updateRequestId;
    @SerializedName("employee_id")
    public String employeeId;
    @SerializedName("auditor_id")
    public String auditorId;
    /**
     * A plain string with no enum check, so any value the server sends is kept as is.
     */
    public String status;
}
