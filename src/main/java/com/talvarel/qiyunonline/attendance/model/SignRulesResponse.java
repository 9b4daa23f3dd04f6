/*
 * Gson-mapped sign rules for a day: the shift id, a day-off flag, one rule entry per period and
 * the location where signing applies. Each rule entry gives its earliest and latest sign times,
 * the current sign time and result, the sign type and a resign flag; the location gives
 * coordinates, address parts and an integer range. The shift_id and period_id keys match those
 * that BackOfficeClockRequest sends.
 */
package com.talvarel.qiyunonline.attendance.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignRulesResponse {

    @SerializedName("shift_id")
    public String shiftId;

    /**
     * Primitive, so a missing is_day_off key leaves it false.
     */
    @SerializedName("is_day_off")
    public boolean isDayOff;

    @SerializedName("rule_details")
    public List<RuleDetailsBean> ruleDetails;

    @SerializedName("location")
    public LocationBean location;

    public static class RuleDetailsBean {

        @SerializedName("period_id")
        public String periodId;

        @SerializedName("earliest_sign_time")
        public String earliestSignTime;

        @SerializedName("latest_sign_time")
        public String latestSignTime;

        @SerializedName("sign_time")
        public String signTime;

        /**
         * The result arrives both as this int and as the signResult string; the two are read
         * independently and nothing here checks that they agree.
         */
        @SerializedName("result_value")
        public int resultValue;

        @SerializedName("sign_result")
        public String signResult;

        @SerializedName("sign_type")
        public String signType;

        @SerializedName("is_resign")
        public boolean isResign;

    }

    public static class LocationBean {
        @SerializedName("uuid")
        public String uuid;

        @SerializedName("name")
        public String name;

        @SerializedName("longitude")
        public double longitude;

        @SerializedName("latitude")
        public double latitude;

        @SerializedName("address")
        public String address;

        @SerializedName("province")
        public String province;

        @SerializedName("city")
        public String city;

        @SerializedName("tenant_id")
        public String tenantId;

        @SerializedName("created_at")
        public String createdAt;

        @SerializedName("updated_at")
        public String updatedAt;

        @SerializedName("range")
        public int range;
    }
}
