/*
 * Gson-mapped request body naming an employee, one update request and its update log ids, plus an
 * action string; three status strings are defined alongside as constants.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApproveUpdates {

    public static final String CONFIRMED = "confirmed";
    public static final String REJECTED = "rejected";
    public static final String AUDITING = "auditing";

    @SerializedName("employee_id")
    public String employeeId;

    @SerializedName("update_request_id")
    public String updateRequestId;

    @SerializedName("update_log_ids")
    public List<String> updateLogIds;

    public String action;
}
