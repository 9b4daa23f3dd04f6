/*
 * Represents one thumb-up record mapped by Gson from snake_case JSON keys and copied to and from
 * an Android Parcel. All fields but isDeleted are strings. The constructor reads them back in
 * exactly the order writeToParcel emits them, so adding a field means inserting it at the same
 * position in both methods.
 */
package com.talvarel.qiyunonline.logmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThumbUp implements Parcelable {

    public String uuid;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    /**
     * No default is set, so a missing is_deleted key leaves it false.
     */
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("created_by")
    public String createdBy;
    @SerializedName("target_id")
    public String targetId;
    @SerializedName("target_type")
    public String targetType;
    @SerializedName("TenantId")
    public String tenantId;
    @SerializedName("Status")
    public String status;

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
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdBy);
        dest.writeString(this.targetId);
        dest.writeString(this.targetType);
        dest.writeString(this.tenantId);
        dest.writeString(this.status);
    }

    public ThumbUp() {
    }

    protected ThumbUp(Parcel in) {
        this.uuid = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        // Any non-zero byte reads as true, so the 1 written above restores true and 0 restores
        // false.
        this.isDeleted = in.readByte() != 0;
        this.createdBy = in.readString();
        this.targetId = in.readString();
        this.targetType = in.readString();
        this.tenantId = in.readString();
        this.status = in.readString();
    }

    public static final Creator<ThumbUp> CREATOR = new Creator<ThumbUp>() {
        @Override
        public ThumbUp createFromParcel(Parcel source) {
            return new ThumbUp(source);
        }

        @Override
        public ThumbUp[] newArray(int size) {
            return new ThumbUp[size];
        }
    };
}
