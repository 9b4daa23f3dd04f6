/*
 * Parcelable folder summary returned by share/folders. It holds the name, file count, owner and
 * latest-upload details, and Gson fills it from snake_case JSON keys.
 */
package com.talvarel.qiyunonline.file.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class FileFolder implements Parcelable {
    public String name;

    @SerializedName("file_count")
    public int fileCount;

    @SerializedName("owner_type")
    public String ownerType;

    @SerializedName("owner_id")
    public String ownerId;

    @SerializedName("recently_upload_user")
    public String recentlyUploadUser;

    /**
     * A Joda DateTime, unlike the string timestamps on Metadata.
     */
    @SerializedName("recently_upload_time")
    public DateTime recentlyUploadTime;

    public String status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly.
        dest.writeString(this.name);
        dest.writeInt(this.fileCount);
        dest.writeString(this.ownerType);
        dest.writeString(this.ownerId);
        dest.writeString(this.recentlyUploadUser);
        // Joda DateTime is Serializable, so it goes through Java serialization; a null value is
        // written and read back as null.
        dest.writeSerializable(this.recentlyUploadTime);
        dest.writeString(this.status);
    }

    /**
     * The empty constructor is used by Gson and for plain creation.
     */
    public FileFolder() {}

    protected FileFolder(Parcel in) {
        this.name = in.readString();
        this.fileCount = in.readInt();
        this.ownerType = in.readString();
        this.ownerId = in.readString();
        this.recentlyUploadUser = in.readString();
        // The cast back to DateTime relies on writeSerializable at the same position.
        this.recentlyUploadTime = (DateTime) in.readSerializable();
        this.status = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild FileFolder objects and arrays.
     */
    public static final Creator<FileFolder> CREATOR = new Creator<FileFolder>() {
        @Override
        public FileFolder createFromParcel(Parcel source) {
            return new FileFolder(source);
        }

        @Override
        public FileFolder[] newArray(int size) {
            return new FileFolder[size];
        }
    };
}
