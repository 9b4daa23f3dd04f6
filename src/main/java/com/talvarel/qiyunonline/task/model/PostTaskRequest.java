package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.List;

/**
 * Request body for posting a task; title, content, assignees and attachments bind by field name.
 */
public class PostTaskRequest {

    /**
     * title : 任务标题
     * content : 任务内容
     * due_date : 2017-5-26T17:32:28Z
     * assignees : zxt15oYk
     * attachments : ["upload_1"]
     */

    public String title;
    public String content;
    @SerializedName("due_date")
    public String dueDate;
    /**
     * A single string; the sample shows one id, not a list.
     */
    public String assignees;
    public List<Attachment> attachments;

}
