/*
 * Models one work log entry as Gson reads it from JSON, including nested attachments, mentions and
 * thumb-ups, and carries it between Android components as a Parcel. Strings, the deleted byte and
 * two ints are written first, then the three nested objects through writeParcelable, then type;
 * the constructor mirrors that order. Two entries are equal when their uuid strings match, and
 * hashCode uses the same uuid, so sets and maps treat copies with one uuid as one entry.
 */
package com.talvarel.qiyunonline.logmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WorkLog implements Parcelable {

    public String uuid;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("is_deleted")
    public boolean isDeleted;
    public String uid;
    @SerializedName("TenantId")
    public String tenantId;
    public String title;
    @SerializedName("user_name")
    public String userName;
    public String date;
    public String content;
    public String thoughts;
    public int rate;
    /**
     * Starts at 0, so a JSON response without a comments key still yields a count of zero.
     */
    public int comments = 0;
    public Attachments attachments;
    public Ats ats;
    public Supports supports;
    public String type;

    public WorkLog() {
    }

    protected WorkLog(Parcel in) {
        this.uuid = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        this.isDeleted = in.readByte() != 0;
        this.uid = in.readString();
        this.tenantId = in.readString();
        this.title = in.readString();
        this.userName = in.readString();
        this.date = in.readString();
        this.content = in.readString();
        this.thoughts = in.readString();
        this.rate = in.readInt();
        this.comments = in.readInt();
        // readParcelable needs a class loader because writeParcelable stores the concrete class
        // name ahead of the data. A null written there comes back as null.
        this.attachments = in.readParcelable(Attachments.class.getClassLoader());
        this.ats = in.readParcelable(Ats.class.getClassLoader());
        this.supports = in.readParcelable(Supports.class.getClassLoader());
        this.type = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkLog workLog = (WorkLog) o;

        // Only uuid is compared, so two instances with different titles or counts but the same
        // uuid are equal.
        return uuid.equals(workLog.uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uuid);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeString(deletedAt);
        // The same 1/0 byte convention is read back above with != 0.
        parcel.writeByte((byte) (isDeleted ? 1 : 0));
        parcel.writeString(uid);
        parcel.writeString(tenantId);
        parcel.writeString(title);
        parcel.writeString(userName);
        parcel.writeString(date);
        parcel.writeString(content);
        parcel.writeString(thoughts);
        parcel.writeInt(rate);
        parcel.writeInt(comments);
        parcel.writeParcelable(attachments, i);
        parcel.writeParcelable(ats, i);
        parcel.writeParcelable(supports, i);
        parcel.writeString(type);
    }

    public static final Creator<WorkLog> CREATOR = new Creator<WorkLog>() {
        @Override
        public WorkLog createFromParcel(Parcel in) {
            return new WorkLog(in);
        }

        @Override
        public WorkLog[] newArray(int size) {
            return new WorkLog[size];
        }
    };
}
