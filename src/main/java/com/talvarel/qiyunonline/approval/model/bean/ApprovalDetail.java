/*
 * Holds the full view of one approval: form record data including an HTML rendering, applicant,
 * status and result, attachments, and its Task steps. Gson fills annotated fields through
 * snake_case keys, while unannotated ones such as uuid, title, status, result, attachments and
 * tasks map under their own names. Every time value is kept as a raw string rather than parsed.
 */
package com.talvarel.qiyunonline.approval.model.bean;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.List;
import java.util.Map;

public class ApprovalDetail {

    public String uuid;
    public String title;

    @SerializedName("form_name")
    public String formName;
    @SerializedName("form_record_id")
    public String formRecordId;

    @SerializedName("form_record_image_url")
    public String formRecordImageUrl;
    @SerializedName("form_record_html")
    public String formRecordHtml;
    public String status;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("finished_at")
    public String finishedAt;
    public String result;
    /**
     * A string-to-string map read from the approval_type object, separate from approvalTypeId.
     */
    @SerializedName("approval_type")
    public Map<String, String> approvalType;
    @SerializedName("approval_type_id")
    public String approvalTypeId;


    @SerializedName("form_id")
    public String formId;

    @SerializedName("form_key_field")
    public String formKeyField;

    @SerializedName("form_message_id")
    public String formMessageId;

    /**
     * Primitive, so false when the key is absent.
     */
    @SerializedName("is_deleted")
    public boolean isDeleted;

    @SerializedName("process_id")
    public String processId;

    @SerializedName("timeline_id")
    public String timelineId;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("deleted_at")
    public String deletedAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("from_service")
    public String fromService;

    @SerializedName("current_approver_status")
    public String currentApproverStatus;


    public List<Attachment> attachments;

    /**
     * Left null when the key is missing from the JSON.
     */
    public List<Task> tasks;


    /**
     * One step of the process; assignees holds every handler in one string, while actualExecutor
     * and actualExecutorName name who acted.
     */
    public static class Task {
        @SerializedName("assignee_alias")
        public String assigneeAlias; //审批节点
        public String comment; //操作评语
        @SerializedName("finished_at")
        public String finishedAt; //完成时间
        public String assignees; //所有处理人
        @SerializedName("assignee_type")
        public String assigneeType; //人员类型
        public String content;
        @SerializedName("created_at")
        public String createdAt; //创建时间
        @SerializedName("actual_executor")
        public String actualExecutor; //执行人ID
        @SerializedName("actual_executor_name")
        public String actualExecutorName; //执行人姓名
        public String title;
        public String uuid;
        /**
         * The key is spelled creater_name in the JSON and lands here.
         */
        @SerializedName("creater_name")
        public String creatorName;
        @SerializedName("updated_at")
        public String updatedAt;
        public String status;
        @SerializedName("created_by")
        public String createdBy;
        @SerializedName("tenant_id")
        public String tenantId;
        /**
         * Primitive, so false when the key is absent.
         */
        @SerializedName("is_deleted")
        public boolean isDeleted;
        public String result;
        @SerializedName("process_instance_id")
        public String processInstanceId;
        public String type;
        @SerializedName("due_date")
        public String dueDate;
        @SerializedName("deleted_at")
        public String deletedAt;
    }
}
