/*
 * Gson model of one legion member: employee identity, legion, points, experience, level and an
 * honor. The honor is given both as an id and as a nested definition object.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

public class LegionMembersBean {

    /**
     * uuid : 6485999e-a5cb-4985-a427-19ea0183756f
     * emp_org : EHR
     * emp_no : xxxx005
     * point : 31154
     * exp : 31154
     * level : 1
     * honor : 4e7b04f9-d5cf-45bd-9e06-5ab4d68a26c5
     * created_at : 2017-05-15T08:03:20.118149913Z
     * updated_at : 2017-05-26T06:11:37.547379485Z
     */

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("tenant_id")
    public String tenantId;
    /**
     * legion is held as a string rather than as a nested object.
     */
    @SerializedName("legion")
    public String legion;
    @SerializedName("emp_name")
    public String empName;
    @SerializedName("emp_org")
    public String empOrg;
    @SerializedName("emp_mobile")
    public String empMobile;
    @SerializedName("emp_no")
    public String empNo;
    /**
     * point and exp are separate int keys; the sample shows them equal, but nothing ties one to
     * the other.
     */
    @SerializedName("point")
    public int point;
    @SerializedName("exp")
    public int exp;
    @SerializedName("level")
    public int level;
    /**
     * honor holds an id; in the sample values above it equals the uuid of the honor_def object,
     * which carries the full definition.
     */
    @SerializedName("honor")
    public String honor;
    @SerializedName("honor_def")
    public HonorDefBean honorDef;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * Nested honor definition with name, description, icon and point id; Gson builds it from the
     * honor_def JSON object.
     */
    public static class HonorDefBean {
        /**
         * uuid : 4e7b04f9-d5cf-45bd-9e06-5ab4d68a26c5
         * created_at : 0001-01-01T00:00:00Z
         * updated_at : 0001-01-01T00:00:00Z
         * deleted_at : 0001-01-01T00:00:00Z
         * is_deleted : true
         * point_id : 817a2b43-9ef5-4d4d-a213-95eedafd7f2b
         * name : 新人
         * description : 用户注册
         * icon : seek_1.png
         */

        @SerializedName("uuid")
        public String uuid;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("deleted_at")
        public String deletedAt;
        /**
         * Primitive boolean, so a missing is_deleted key leaves it false.
         */
        @SerializedName("is_deleted")
        public boolean isDeleted;
        @SerializedName("point_id")
        public String pointId;
        @SerializedName("tenant_id")
        public String tenantId;
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        @SerializedName("icon")
        public String icon;
    }
}
