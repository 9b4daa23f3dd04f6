/*
 * Gson data model for one achievement entry. Each field is bound by @SerializedName to a
 * snake_case JSON key, and the class holds only data with no behavior.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

public class AchievementsBean {

    /**
     * uuid : 58e26a93-cf51-4d4c-998c-b77396a9b70c
     * created_at : 2017-08-26T07:07:57.476067392Z
     * updated_at : 2017-08-26T07:07:57.476067392Z
     * deleted_at : 2017-08-26T07:07:57.476067392Z
     * is_deleted : true
     * name : 新一代寻访者
     * point_id : 59912207-507e-433e-9079-f97886e47ad0
     * description : 用户连续7天签到
     * icon : seek_1.png
     * display_icon : seek_2.png
     */

    @SerializedName("uuid")
    public String uuid;
    /**
     * The created, updated and deleted timestamps stay as raw strings; nothing here parses them
     * into dates.
     */
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    /**
     * A primitive, so a missing is_deleted key leaves it false.
     */
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("name")
    public String name;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("description")
    public String description;
    @SerializedName("icon")
    public String icon;
    @SerializedName("display_icon")
    public String displayIcon;
}
