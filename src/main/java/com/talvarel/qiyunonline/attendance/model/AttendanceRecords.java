/*
 * Gson-mapped record set: two day counts kept as strings, and a per-date items list read from the
 * unannotated key items.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceRecords {

    @SerializedName("all_days")
    public String allDays;

    @SerializedName("month_days")
    public String monthDays;

    public List<AttendanceRecordsDetails> items;

}
