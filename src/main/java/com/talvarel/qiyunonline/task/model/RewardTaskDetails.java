/*
 * Gson model of one reward task's details, decoded from the keys given in @SerializedName.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardTaskDetails {

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("parent_id")
    public String parentId;
    @SerializedName("name")
    public String name;
    @SerializedName("category")
    public String category;
    @SerializedName("description")
    public String description;
    /**
     * The JSON key is spelled amout, so it must match exactly for the value to be filled.
     */
    @SerializedName("amout")
    public int amout;
    @SerializedName("begin_time")
    public String beginTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("owner")
    public String owner;
    @SerializedName("owner_level")
    public int ownerLevel;
    @SerializedName("type")
    public String type;
    @SerializedName("tenant_id")
    public String tenantId;

    public List<String> members; // 领取悬赏任务的人员列表
    @SerializedName("point")
    public int point;
}
