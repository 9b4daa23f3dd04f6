/*
 * Gson-mapped attendance summary: sign-in and sign-out times as raw strings, a count read from
 * out_sign_count, and an integer work duration.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

public class AttendanceDetails {

    @SerializedName("sign_in_at")
    public String signInAt;

    @SerializedName("sign_out_at")
    public String signOutAt;

    @SerializedName("out_sign_count")
    public int outSignCount;

    @SerializedName("work_duration")
    public int workDuration;
}
