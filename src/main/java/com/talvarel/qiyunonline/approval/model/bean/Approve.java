/*
 * Carries a task id, a comment and the next approver under their JSON keys.
 */
package com.talvarel.qiyunonline.approval.model.bean;

import com.google.gson.annotations.SerializedName;

public class Approve {
    @SerializedName("task_id")
    public String taskId;

    public String comment;

    @SerializedName("next_approver")
    public String nextApprover;
}
