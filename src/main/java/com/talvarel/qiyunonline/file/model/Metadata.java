/*
 * File storage metadata parsed from a FileShare's ossInfo JSON. It extends DBFlow's BaseModel and
 * is Parcelable. The file name is private: getFileName returns the stored name, or derives it from
 * the last path segment and stores that. Equality and hash use only uuid.
 */
package com.talvarel.qiyunonline.file.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

@SuppressWarnings("WeakerAccess")

public class Metadata extends BaseModel implements Parcelable {

    public Metadata() {

    }

    /**
     * Like the other fields without SerializedName, this uses its own name as the JSON key.
     */
    public String uuid;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("is_deleted")
    public boolean isDeleted;
    public String domain;
    public String type;
    public String bucket;
    public String path;
    public String etag;
    public long size;
    @SerializedName("mime_type")
    public String mimeType;
    public String InstanceId;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("resource_owner")
    public String resourceOwner;
    @SerializedName("resource_owner_id")
    public String resourceOwnerId;
    public String status;

    private String name; // 文件名

    /**
     * Example: an empty name with path "docs/a/report.pdf" returns and stores "report.pdf". A path
     * with no slash gives "", which is not stored in effect, because the next call sees it as
     * empty and derives it again. A null path with an empty name throws NullPointerException.
     */
    public String getFileName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // Only the final slash counts, so a path ending in "/" also yields an empty name.
        int index = path.lastIndexOf("/");
        if (index != -1) {
            name = path.substring(index + 1);
        } else {
            name = "";
        }
        return name;
    }

    /**
     * Stores the value as given. A null or empty name makes getFileName fall back to deriving it
     * from path.
     */
    public void setFileName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Metadata fileMeta = (Metadata) o;
        // uuid must be set on this object; a null uuid throws NullPointerException.
        return uuid.equals(fileMeta.uuid);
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
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. name goes last, so a derived
        // name that was stored earlier survives the Parcel.
        dest.writeString(this.uuid);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        // The boolean is packed into one byte, and any nonzero byte reads back as true.
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.domain);
        dest.writeString(this.type);
        dest.writeString(this.bucket);
        dest.writeString(this.path);
        dest.writeString(this.etag);
        dest.writeLong(this.size);
        dest.writeString(this.mimeType);
        dest.writeString(this.InstanceId);
        dest.writeString(this.tenantId);
        dest.writeString(this.resourceOwner);
        dest.writeString(this.resourceOwnerId);
        dest.writeString(this.status);
        dest.writeString(this.name);
    }

    /**
     * Mirrors writeToParcel field by field, including name in the last position.
     */
    protected Metadata(Parcel in) {
        this.uuid = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        this.isDeleted = in.readByte() != 0;
        this.domain = in.readString();
        this.type = in.readString();
        this.bucket = in.readString();
        this.path = in.readString();
        this.etag = in.readString();
        this.size = in.readLong();
        this.mimeType = in.readString();
        this.InstanceId = in.readString();
        this.tenantId = in.readString();
        this.resourceOwner = in.readString();
        this.resourceOwnerId = in.readString();
        this.status = in.readString();
        this.name = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild Metadata objects and arrays.
     */
    public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel source) {
            return new Metadata(source);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };
}
