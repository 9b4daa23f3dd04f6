/*
 * Gson-mapped record for one attendance date, holding the to_work and off_work sign entries as two
 * separate nested types. The nested types declare the same five fields under the same JSON keys,
 * so a field added to one is not picked up by the other.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceRecordsDetails {

        @SerializedName("attendance_date")
        public String attendanceDate;

        @SerializedName("to_work")
        public ToWorkBean toWork;

        @SerializedName("off_work")
        public OffWorkBean offWork;


        public static class ToWorkBean {

                @SerializedName("type")
                public String type;

                @SerializedName("sign_time")
                public String signTime;

                @SerializedName("in_out_type")
                public String inOutType;

                @SerializedName("attendance_type")
                public String attendanceType;

                /**
                 * No annotation, so Gson reads this from the key status; it holds a list of
                 * strings rather than a single value.
                 */
                public List<String> status;

        }

        public static class OffWorkBean {

                @SerializedName("type")
                public String type;

                @SerializedName("sign_time")
                public String signTime;

                @SerializedName("in_out_type")
                public String inOutType;

                @SerializedName("attendance_type")
                public String attendanceType;

                public List<String> status;

        }
}
