/*
 * Gson-mapped sign-out request: a sign-out time string, a day-after flag and a date.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

public class SignOutRequest {
    @SerializedName("sign_out_time")
    public String signOutTime;

    @SerializedName("is_day_after")
    public boolean isDayAfter;

    public String date;


}
