/*
 * Gson request body for committing a task instance with a value, a description, sub-instance ids
 * and attachments.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.List;

public class CommitTaskRequest {

    /**
     * instance_id : a3f721f8-bf4d-44f1-9bf8-43d8438e104d
     * sub_instance_ids : []
     * value : 20
     * description : 完成文档
     * attachments : ["e623c08d-46d9-4584-98dc-1a237edc89a4"]
     */

    @SerializedName("instance_id")
    public String instanceId;
    @SerializedName("value")
    public int value;
    @SerializedName("description")
    public String description;
    /**
     * Named subTasks in Java but sent under sub_instance_ids; it is a list of id strings.
     */
    @SerializedName("sub_instance_ids")
    public List<String> subTasks;
    @SerializedName("attachments")
    public List<Attachment> attachments;
}
