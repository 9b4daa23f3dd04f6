/*
 * Holds one approval record as shown in lists: form data, applicant, a key/value summary, the task
 * waiting on the current user and several ids. Gson fills fields by the snake_case keys named in
 * @SerializedName. Timestamps here are DateTime, unlike ApprovalDetail, which keeps them as
 * strings.
 */
package com.talvarel.qiyunonline.approval.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

/**
 * uuid has no annotation, so it maps under its own name, and it alone decides equality.
 */
public class ApprovalBasic {
    //审批信息
    public String uuid;
    @SerializedName("form_name")
    public String formName;
    @SerializedName("form_record_id")
    public String formRecordId;
    @SerializedName("form_record_image_url")
    public String formRecordImageUrl;
    @SerializedName("created_at")
    public DateTime createdAt;
    @SerializedName("finished_at")
    public DateTime finishedAt;
    @SerializedName("result")
    public String result;
    @SerializedName("status")
    public String status;

    //申请人信息
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;

    //从哪里来的审批
    @SerializedName("from_service")
    public String fromService;

    //摘要信息
    @SerializedName("abstract")
    public List<KeyValueBean> keyValueBeanList;

    //当前审批人的审批状态
    @SerializedName("current_approver_status")
    public String currentApproverStatus;

    //待我审批的任务信息
    @SerializedName("wait_task")
    public WaitTask waitTask;

    /**
     * Nested object read from wait_task; assignees is a single string, not a list.
     */
    public static class WaitTask {
        @SerializedName("assignees")
        public String assignees;    //待审批人
        @SerializedName("assignee_alias")
        public String assigneeAlias; //审批节点名字
        @SerializedName("assignee_type")
        public String assigneeType; //审批人类型
    }

    //任务结束时间
    @SerializedName("task_finished_at")
    public DateTime taskFinishedAt;

    //申请单标题
    @SerializedName("title")
    public String title;

    @SerializedName("approval_type_id")
    public String approvalTypeId;

    @SerializedName("approval_type_name")
    public String approvalTypeName;


    @SerializedName("form_id")
    public String formId;

    @SerializedName("form_key_field")
    public String formKeyField;

    @SerializedName("form_message_id")
    public String formMessageId;

    /**
     * Primitive, so it stays false when the key is absent.
     */
    @SerializedName("is_deleted")
    public boolean isDeleted;

    @SerializedName("process_id")
    public String processId;

    @SerializedName("sync_field")
    public String syncField;

    /**
     * Kept as a raw string here, whereas ApprovalDetail parses tasks into a list of Task.
     */
    @SerializedName("tasks")
    public String tasks;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("timeline_id")
    public String timelineId;

    /**
     * Requires the exact same class, so subclass instances never match, and uuid must be set on
     * this object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApprovalBasic that = (ApprovalBasic) o;

        return uuid.equals(that.uuid);
    }

    @Override
    public int hashCode() {
        // Matches equals, so uuid must not change while the object sits in a hash-based
        // collection.
        return uuid.hashCode();
    }
}
