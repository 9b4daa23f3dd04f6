/*
 * Holds a date range that Gson maps to the start_date and end_date keys.
 */
package com.talvarel.qiyunonline.payroll.model;

import com.google.gson.annotations.SerializedName;

public class DataStatisticsRquest {
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("end_date")
    public String endDate;
}
