/*
 * Gson-mapped sign-in request: a sign-in time string, a day-before flag and a date.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

public class SignInRequest {

    @SerializedName("sign_in_time")
    public String signInTime;

    @SerializedName("is_day_before")
    public boolean isDayBefore;

    public String date;
}
