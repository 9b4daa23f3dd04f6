/*
 * Gson-mapped holder for a total count plus the list of EventsBean entries.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceDaysInfos {

    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("events")
    public List<EventsBean> events;

}
