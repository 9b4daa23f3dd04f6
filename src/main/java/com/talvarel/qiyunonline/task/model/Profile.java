/*
 * Carries a user's profile as decoded by Gson: points, level, exp and honor, employee name,
 * mobile, organisation and number, a novice flag, the legion, and a list of achievements. Each
 * achievement carries a name, description, icon and timestamps.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profile {

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("level")
    public int level;
    @SerializedName("point")
    public int point;
    /**
     * Arrives as a JSON string, unlike the numeric level and point.
     */
    @SerializedName("exp")
    public String exp;
    @SerializedName("emp_name")
    public String empName;
    @SerializedName("emp_mobile")
    public String empMobile;
    @SerializedName("emp_org")
    public String empOrg;
    @SerializedName("emp_no")
    public String empNo;
    @SerializedName("honor")
    public String honor;
    /**
     * Filled from the JSON key is_novice.
     */
    @SerializedName("is_novice")
    public boolean isNewBie;
    @SerializedName("legion")
    public String legion;

    @SerializedName("achievements")
    public List<Achievement> achievements;

    public static class Achievement {
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("icon")
        public String icon;
    }
}
