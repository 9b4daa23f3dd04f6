/*
 * Holds one task record as decoded from JSON by Gson and carried between Android components as a
 * Parcelable. Gson fills the public fields, using each @SerializedName key where present and the
 * field name otherwise. writeToParcel and the Parcel constructor must visit the fields in the same
 * order and with matching types, because a Parcel is read back by position. CREATOR is the entry
 * point Android uses to rebuild instances. Equality and hashing depend only on uuid, so two
 * records with the same uuid count as one in sets and maps whatever their other fields hold.
 */
package com.talvarel.qiyunonline.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.List;

public class TaskDetail implements Parcelable{

    public String uuid;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("assignee_type")
    public String assigneeType;
    public String assignees;
    @SerializedName("assignee_alias")
    public String assigneeAlias;
    public String title;
    public String content;
    public String type;
    @SerializedName("process_instance_id")
    public String processInstanceId;
    @SerializedName("finished_at")
    public String finishedAt;
    public String status;
    public String result;
    @SerializedName("actual_executor")
    public String actualExecutor;
    @SerializedName("actual_executor_name")
    public String actualExecutorName;
    public String comment;
    @SerializedName("due_date")
    public String dueDate;
    @SerializedName("created_by")
    public String createdBy;
    /**
     * The JSON key is "creater_name", spelled as shown here, and Gson fills creatorName only while
     * the annotation keeps that exact spelling.
     */
    @SerializedName("creater_name")
    public String creatorName;
    public List<Attachment> attachments;
    public String owner;

    /**
     * Compares by uuid alone, so uuid must be non-null on this object or the call throws
     * NullPointerException. getClass() rather than instanceof keeps a subclass instance from
     * equalling a TaskDetail.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TaskDetail that = (TaskDetail) obj;

        return uuid.equals(that.uuid);

    }

    /**
     * Hashes the same single field that equals compares, which keeps the two consistent for
     * hash-based collections.
     */
    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        // isDeleted is stored as one byte, 1 for true and 0 for false, and is read back as true
        // for any non-zero byte.
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.tenantId);
        dest.writeString(this.assigneeType);
        dest.writeString(this.assignees);
        dest.writeString(this.assigneeAlias);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.type);
        dest.writeString(this.processInstanceId);
        dest.writeString(this.finishedAt);
        dest.writeString(this.status);
        dest.writeString(this.result);
        dest.writeString(this.actualExecutor);
        dest.writeString(this.actualExecutorName);
        dest.writeString(this.comment);
        dest.writeString(this.dueDate);
        dest.writeString(this.createdBy);
        dest.writeString(this.creatorName);
        // A null list is written as a -1 length marker and comes back as null, and each element is
        // flattened through Attachment's own writeToParcel.
        dest.writeTypedList(this.attachments);
        dest.writeString(this.owner);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field has to be added at
     * the same position in both methods, or every later field shifts and decodes as the wrong
     * value.
     */
    protected TaskDetail(Parcel in) {
        this.uuid = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        this.isDeleted = in.readByte() != 0;
        this.tenantId = in.readString();
        this.assigneeType = in.readString();
        this.assignees = in.readString();
        this.assigneeAlias = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.type = in.readString();
        this.processInstanceId = in.readString();
        this.finishedAt = in.readString();
        this.status = in.readString();
        this.result = in.readString();
        this.actualExecutor = in.readString();
        this.actualExecutorName = in.readString();
        this.comment = in.readString();
        this.dueDate = in.readString();
        this.createdBy = in.readString();
        this.creatorName = in.readString();
        // Rebuilds the list with Attachment.CREATOR, matching the writeTypedList call on the
        // writing side.
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        this.owner = in.readString();
    }

    public static final Parcelable.Creator<TaskDetail> CREATOR = new Parcelable.Creator<TaskDetail>() {
        @Override
        public TaskDetail createFromParcel(Parcel source) {
            return new TaskDetail(source);
        }

        @Override
        public TaskDetail[] newArray(int size) {
            return new TaskDetail[size];
        }
    };
}
