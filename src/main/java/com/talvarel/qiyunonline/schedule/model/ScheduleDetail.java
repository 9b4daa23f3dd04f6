/*
 * Models a schedule entry as it comes back from the server, parsed by Gson with snake_case keys
 * mapped onto the camelCase fields. Besides the fields that can be posted, it carries server
 * bookkeeping such as ids, tenant, owner name, status, target link and soft-delete markers. Every
 * timestamp stays a raw string, so any parsing happens wherever the value is used.
 */
package com.talvarel.qiyunonline.schedule.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.List;

public class ScheduleDetail {
    public String uid;
    public String uuid;
    @SerializedName("tenant_id")
    public String tenantId;
    public String title;
    public String color;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    public String reminder;
    public String location;
    public String remark;
    public List<Attachment> attachments;
    /**
     * Invitees come back as the nested Invitees type, which is not the InvitePeople type used when
     * posting a schedule.
     */
    public List<Invitees> invitees;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    public String status;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("is_whole_day")
    public boolean isWholeDay;
    @SerializedName("target_id")
    public String targetId;
    @SerializedName("target_type")
    public String targetType;


    /**
     * Describes one invitee record, linked to its schedule through eventId, with its own
     * soft-delete fields.
     */
    public static class Invitees {
        public String uid;
        public String uuid;
        @SerializedName("tenant_id")
        public String tenantId;
        public String name;
        @SerializedName("event_id")
        public String eventId;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        public String status;
        @SerializedName("deleted_at")
        public String deletedAt;
        @SerializedName("is_deleted")
        public boolean isDeleted;
    }
}
