/*
 * Gson-mapped attendance event with a type, start and end times and a nested detail block holding
 * location, comment, late and early-leave minutes and leave type.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsBean {

        @SerializedName("type")
        public String type;

        @SerializedName("start_time")
        public String startTime;

        @SerializedName("end_time")
        public String endTime;

        @SerializedName("detail")
        public DetailBean detail;

        /**
         * Starts false and stays false unless the JSON carries an isTogether key or code sets it
         * afterwards.
         */
        public boolean isTogether = false;//是否是连续的

        public class DetailBean {

                @SerializedName("location")
                public String location;
                @SerializedName("comment")
                public String comment;
                @SerializedName("leave_early_minutes")
                public int leaveEarlyMinutes;//早退时间;
                @SerializedName("late_minutes")
                public int lateMinutes;//迟到时间
                /**
                 * Unannotated list read from the key locations, kept alongside the single location
                 * string.
                 */
                public List<String> locations;

                @SerializedName("leave_type")
                public String leaveType;//请假类型

        }
}
