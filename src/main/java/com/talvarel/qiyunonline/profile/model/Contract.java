/*
 * Gson-mapped contract record for an employee in an organization and tenant, with contract type
 * and status, signing and end dates, soft-delete markers and per-employee sub fields. It reuses
 * the nested File, Extra and EmployeeSubFields types of Record, so changing those shapes changes
 * this one too.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contract {

    public String uuid;
    public String organization;
    @SerializedName("organization_ID")
    public String organizationId;
    @SerializedName("user_id")
    public String userId;
    public String employee;
    @SerializedName("employee_ID")
    public String employeeId;
    @SerializedName("tenant_id")
    public String tenantId;


    /**
     * The contract_file key arrives here as one raw string, kept apart from the typed files list
     * below.
     */
    @SerializedName("contract_file")
    public String fileString;
    @Expose
    public List<Record.File> files;

    @SerializedName("contract_type")
    public String contractType;

    @SerializedName("contract_status")
    public String contractStatus;

    @SerializedName("sign_type")
    public String signType;
    @SerializedName("sign_date")
    public String signDate;
    @SerializedName("end_date")
    public String endDate;

    public Record.Extra extra;

    public String status;

    @SerializedName("deleted_at")
    public String deletedAt;
    /**
     * Primitive boolean, so a missing is_deleted key leaves it false.
     */
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("employee_sub_fields")
    public List<Record.EmployeeSubFields> employeeSubFields;

}
