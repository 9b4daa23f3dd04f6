/*
 * Describes one mention record as Gson reads it from JSON, with every field held as a String,
 * including the deleted flag, and passes it through an Android Parcel. Each field is written with
 * writeString and read back in the constructor in the identical order, so the two methods must be
 * changed together. A null field survives the round trip as null.
 */
package com.talvarel.qiyunonline.logmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LogAtPeople implements Parcelable{

    /**
     * With no SerializedName, Gson matches the JSON key uuid. In the Parcel it travels sixth,
     * after commentId, not first, and both Parcel methods keep that position.
     */
    public String uuid;
    @SerializedName("target_id")
    public String targetId;
    @SerializedName("target_type")
    public String targetType;
    @SerializedName("object_name")
    public String objectName;
    @SerializedName("object_id")
    public String objectId;
    @SerializedName("comment_id")
    public String commentId;
    /**
     * Unlike the snake_case keys around it, this key is camelCase, so the JSON must contain
     * createdAt exactly.
     */
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("is_deleted")
    public String isDeleted;
    @SerializedName("object_type")
    public String objectType;
    @SerializedName("created_by")
    public String createdBy;
    @SerializedName("TenantId")
    public String tenantId;
    /**
     * The capitalised field name doubles as the JSON key Status, since no annotation renames it.
     */
    public String Status;

    public LogAtPeople() {
    }

    protected LogAtPeople(Parcel in) {
        this.targetId = in.readString();
        this.targetType = in.readString();
        this.objectName = in.readString();
        this.objectId = in.readString();
        this.commentId = in.readString();
        this.uuid = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.isDeleted = in.readString();
        this.objectType = in.readString();
        this.createdBy = in.readString();
        this.tenantId = in.readString();
        this.Status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetId);
        dest.writeString(this.targetType);
        dest.writeString(this.objectName);
        dest.writeString(this.objectId);
        dest.writeString(this.commentId);
        dest.writeString(this.uuid);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.isDeleted);
        dest.writeString(this.objectType);
        dest.writeString(this.createdBy);
        dest.writeString(this.tenantId);
        dest.writeString(this.Status);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are carried in the Parcel.
        return 0;
    }

    public static final Parcelable.Creator<LogAtPeople> CREATOR = new Parcelable.Creator<LogAtPeople>() {
        @Override
        public LogAtPeople createFromParcel(Parcel in) {
            return new LogAtPeople(in);
        }

        @Override
        public LogAtPeople[] newArray(int size) {
            return new LogAtPeople[size];
        }
    };
}
