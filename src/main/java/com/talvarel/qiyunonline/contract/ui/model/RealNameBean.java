/*
 * Identity-verification status for an employee, read from JSON. is_pwd_set is parsed as an int,
 * while every other value stays a string.
 */
package com.talvarel.qiyunonline.contract.ui.model;

import com.google.gson.annotations.SerializedName;

public class RealNameBean {
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("employee_id")
    public String employeeId;
    @SerializedName("id_verify_status")
    public String idVerifyStatus;
    @SerializedName("is_pwd_set")
    public int isPwdSet;
    @SerializedName("user_id")
    public String userId;
}
