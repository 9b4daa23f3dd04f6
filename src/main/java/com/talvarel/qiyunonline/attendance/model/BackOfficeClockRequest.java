/*
 * Gson-mapped request body naming a shift, a period, a location and a type, all as strings.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

public class BackOfficeClockRequest {
    @SerializedName("shift_id")
    public String shiftId;

    @SerializedName("period_id")
    public String periodId;

    @SerializedName("location_id")
    public String locationId;

    @SerializedName("type")
    public String type;
}
