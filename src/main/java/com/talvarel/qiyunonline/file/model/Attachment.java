/*
 * Parcelable attachment model with converters to and from Metadata. convert2Attachment copies the
 * Metadata fields, sets both fileId and uuid from the metadata uuid, and takes name through
 * getFileName. attachment2FileMeta reverses this: uuid comes from fileId and resourceOwnerId from
 * createdBy. targetId and targetType have no Metadata counterpart, so neither converter touches
 * them. writeToParcel and the Parcel constructor share one field order and must change together.
 */
package com.talvarel.qiyunonline.file.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Attachment implements Parcelable {
    /**
     * Calling getFileName may derive the name from srcFile.path and store it back on srcFile, so
     * the source object can change. If both name and path are empty, the call throws
     * NullPointerException.
     */
    public static Attachment convert2Attachment(Metadata srcFile) {
        Attachment targetFile = new Attachment();
        targetFile.createdAt = srcFile.createdAt;
        targetFile.updatedAt = srcFile.updatedAt;
        targetFile.deletedAt = srcFile.deletedAt;
        targetFile.isDeleted = srcFile.isDeleted;
        // For example, with no stored name and path "a/b/report.pdf", name becomes "report.pdf".
        targetFile.name = srcFile.getFileName();
        targetFile.domain = srcFile.domain;
        targetFile.bucket = srcFile.bucket;
        targetFile.path = srcFile.path;
        // fileId and uuid both get the metadata uuid, and attachment2FileMeta reads the uuid back
        // from fileId, so the round trip keeps it.
        targetFile.fileId = srcFile.uuid;
        targetFile.uuid = srcFile.uuid;
        targetFile.size = srcFile.size;
        targetFile.type = srcFile.type;
        targetFile.mimeType = srcFile.mimeType;
        targetFile.etag = srcFile.etag;
        targetFile.InstanceId = srcFile.InstanceId;
        // The owner id is stored as createdBy here and returned to resourceOwnerId by the reverse
        // converter.
        targetFile.createdBy = srcFile.resourceOwnerId;
        targetFile.resourceOwner = srcFile.resourceOwner;
        targetFile.tenantId = srcFile.tenantId;
        targetFile.status = srcFile.status;
        return targetFile;
    }

    /**
     * Builds a new Metadata and does not modify srcFile.
     */
    public static Metadata attachment2FileMeta(Attachment srcFile) {
        Metadata file = new Metadata();
        file.createdAt = srcFile.createdAt;
        file.updatedAt = srcFile.updatedAt;
        file.isDeleted = srcFile.isDeleted;
        file.domain = srcFile.domain;
        file.bucket = srcFile.bucket;
        file.path = srcFile.path;
        // The name is stored exactly as given. If it is null or empty, a later getFileName on the
        // result derives the name from path instead.
        file.setFileName(srcFile.name);
        // The uuid comes from fileId, not from this attachment's own uuid field.
        file.uuid = srcFile.fileId;
        file.size = srcFile.size;
        file.type = srcFile.type;
        file.mimeType = srcFile.mimeType;
        file.etag = srcFile.etag;
        file.InstanceId = srcFile.InstanceId;
        file.resourceOwnerId = srcFile.createdBy;
        file.resourceOwner = srcFile.resourceOwner;
        file.tenantId = srcFile.tenantId;
        file.status = srcFile.status;
        return file;
    }

    /**
     * The no-argument constructor lets Gson and the converters create an empty instance and then
     * fill its fields.
     */
    public Attachment() {
    }

    /**
     * Fields with no SerializedName use their own name as the JSON key.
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
    public String name;

    public String domain;
    public String bucket;
    public String path;
    @SerializedName("file_id")
    public String fileId;
    public long size;
    public String type;
    @SerializedName("mime_type")
    public String mimeType;
    public String etag;
    public String InstanceId;
    /**
     * Kept for JSON and Parcel transfer only; neither converter uses it.
     */
    @SerializedName("target_id")
    public String targetId;
    @SerializedName("target_type")
    public String targetType;
    @SerializedName("created_by")
    public String createdBy;
    @SerializedName("resource_owner")
    public String resourceOwner;

    @SerializedName("tenant_id")
    public String tenantId;
    public String status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the exact order the Parcel constructor reads in. Inserting,
        // removing or swapping a field on one side only would shift every later value.
        dest.writeString(this.uuid);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
        // The boolean is packed into one byte: 1 for true, 0 for false.
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.domain);
        dest.writeString(this.name);
        dest.writeString(this.bucket);
        dest.writeString(this.path);
        dest.writeString(this.fileId);
        // size is a long, so it uses writeLong; readLong must sit at the same position.
        dest.writeLong(this.size);
        dest.writeString(this.type);
        dest.writeString(this.mimeType);
        dest.writeString(this.etag);
        dest.writeString(this.InstanceId);
        dest.writeString(this.targetId);
        dest.writeString(this.targetType);
        dest.writeString(this.createdBy);
        dest.writeString(this.resourceOwner);
        dest.writeString(this.tenantId);
        dest.writeString(this.status);
    }

    /**
     * This constructor mirrors writeToParcel field by field. It is protected so that CREATOR is
     * the normal way to rebuild an instance from a Parcel.
     */
    protected Attachment(Parcel in) {
        this.uuid = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
        // Any nonzero byte reads back as true.
        this.isDeleted = in.readByte() != 0;
        this.domain = in.readString();
        this.name = in.readString();
        this.bucket = in.readString();
        this.path = in.readString();
        this.fileId = in.readString();
        this.size = in.readLong();
        this.type = in.readString();
        this.mimeType = in.readString();
        this.etag = in.readString();
        this.InstanceId = in.readString();
        this.targetId = in.readString();
        this.targetType = in.readString();
        this.createdBy = in.readString();
        this.resourceOwner = in.readString();
        this.tenantId = in.readString();
        this.status = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild Attachment objects and arrays
     * from a Parcel.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
