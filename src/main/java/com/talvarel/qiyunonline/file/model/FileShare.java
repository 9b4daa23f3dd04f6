/*
 * Parcelable shared-file record returned by the share endpoints. Gson stores oss_info as raw JSON
 * text in ossInfo, and the repositories and FileListDataSource.rename parse it into metadata.
 * Equality and hash use only uuid. So two copies of the same file, for example before and after a
 * rename, count as equal and land in the same hash bucket.
 */
package com.talvarel.qiyunonline.file.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class FileShare implements Parcelable {

    public String uuid;
    @SerializedName("created_at")
    public DateTime createdAt;
    @SerializedName("updated_at")
    public DateTime updatedAt;
    @SerializedName("deleted_at")
    public DateTime deletedAt;
    @SerializedName("is_deleted")
    public boolean isDeleted;
    public String name;
    @SerializedName("owner_type")
    public String ownerType;
    @SerializedName("owner_id")
    public String ownerId;
    @SerializedName("employee_id")
    public String employeeId;
    /**
     * Raw JSON text, kept alongside its parsed form so the record can be re-parsed or passed on
     * unchanged.
     */
    @SerializedName("oss_info")
    public String ossInfo;
    /**
     * Has no SerializedName, so it is filled by the data sources parsing ossInfo, not read from a
     * JSON key of its own.
     */
    public Metadata metadata;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("tenant_id")
    public String tenantId;

    public long size;
    public String status;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileShare fileShare = (FileShare) o;
        // uuid must be set on this object; a null uuid here throws NullPointerException.
        return uuid.equals(fileShare.uuid);
    }

    @Override
    public int hashCode() {
        // Must use the same field as equals so that equal records give equal hashes.
        return uuid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        // The three DateTime timestamps go through Java serialization, and null values survive as
        // null.
        dest.writeSerializable(this.createdAt);
        dest.writeSerializable(this.updatedAt);
        dest.writeSerializable(this.deletedAt);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.ownerType);
        dest.writeString(this.ownerId);
        dest.writeString(this.employeeId);
        dest.writeString(this.ossInfo);
        // Metadata is nested as a Parcelable; a null metadata is written and read back as null.
        dest.writeParcelable(this.metadata, flags);
        dest.writeString(this.mimeType);
        dest.writeString(this.tenantId);
        dest.writeLong(this.size);
        dest.writeString(this.status);
    }

    public FileShare() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later field.
     */
    protected FileShare(Parcel in) {
        this.uuid = in.readString();
        this.createdAt = (DateTime) in.readSerializable();
        this.updatedAt = (DateTime) in.readSerializable();
        this.deletedAt = (DateTime) in.readSerializable();
        this.isDeleted = in.readByte() != 0;
        this.name = in.readString();
        this.ownerType = in.readString();
        this.ownerId = in.readString();
        this.employeeId = in.readString();
        this.ossInfo = in.readString();
        // Metadata's class loader is passed so its CREATOR can be found when the Parcel is read.
        this.metadata = in.readParcelable(Metadata.class.getClassLoader());
        this.mimeType = in.readString();
        this.tenantId = in.readString();
        this.size = in.readLong();
        this.status = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild FileShare objects and arrays.
     */
    public static final Creator<FileShare> CREATOR = new Creator<FileShare>() {
        @Override
        public FileShare createFromParcel(Parcel source) {
            return new FileShare(source);
        }

        @Override
        public FileShare[] newArray(int size) {
            return new FileShare[size];
        }
    };
}
