/*
 * Request body that names, by task_id, the task to accept.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

public class ReceiveTaskRequest {
    // 接受任务
    @SerializedName("task_id")
    public String taskId;
}
