/*
 * Gson-mapped attendance statistics: three top-level counts and a list of groups, each with a
 * name, type, total string and its own list of entries. The entry type puts several kinds of
 * record in one shape, with sign, late, early-leave and leave fields side by side.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceStatisticsResponse {

    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("attendance_days")
    public int attendanceDays;
    @SerializedName("attendance_count")
    public int attendanceCount;
    @SerializedName("items")
    public List<ItemsBeanX> items;

    public static class ItemsBeanX {

        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("total")
        public String total;
        @SerializedName("items")
        public List<ItemsBean> items;

        public static class ItemsBean {

            @SerializedName("date")
            public String date;
            @SerializedName("sign_time")
            public String signTime;

            @SerializedName("sign_date")
            public String signDate;

            @SerializedName("sign_type")
            public String signType;

            @SerializedName("late_minutes")
            public int lateMinutes;

            /**
             * Field is spelled leaveEarlMinutes, but the annotation binds it to
             * leave_early_minutes.
             */
            @SerializedName("leave_early_minutes")
            public int leaveEarlMinutes;

            @SerializedName("leave_type")
            public String leaveType;

            @SerializedName("start_time")
            public String startTime;

            @SerializedName("end_time")
            public String endTime;

            /**
             * Unannotated, so read from the key duration; kept as a string, not a number.
             */
            public String duration;

            @SerializedName("earliest_sign_time")
            public String earliestSignTime;

            /**
             * Named lastSignTime but bound to latest_sign_time.
             */
            @SerializedName("latest_sign_time")
            public String lastSignTime;

        }
    }
}
