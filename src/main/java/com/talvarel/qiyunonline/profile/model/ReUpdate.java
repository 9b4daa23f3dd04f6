/*
 * Gson-mapped body identifying an update request and the employee it belongs to.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;

public class ReUpdate {
    @SerializedName("update_request_id")
    public String updateRequestId;

    @SerializedName("employee_id")
    public String employeeId;
}
