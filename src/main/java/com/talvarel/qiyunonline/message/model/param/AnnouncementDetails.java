package com.talvarel.qiyunonline.message.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class AnnouncementDetails implements Parcelable {

    public String title;
    public String content;
    public String uuid;
    public List<Attachment> attachments = new LinkedList<>();
    public List<AnnouncementScope> scope = new LinkedList<>();
    @SerializedName("read_count")
    public int readCount;
    @SerializedName("create_user")
    public String createUser;
    @SerializedName("created_at")
    public DateTime createdAt;
    @SerializedName("updated_at")
    public DateTime updatedAt;
    @SerializedName("no_read_count")
    public int noReadCount;
    public String status;
    public String url;
    @SerializedName("tenant_id")
    public String tenantId;


    public AnnouncementDetails() {}

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AnnouncementDetails that = (AnnouncementDetails) o;

        return uuid.equals(that.uuid);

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
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.uuid);
        dest.writeTypedList(this.attachments);
        dest.writeTypedList(this.scope);
        dest.writeInt(this.readCount);
        dest.writeString(this.createUser);
        dest.writeSerializable(this.createdAt);
        dest.writeSerializable(this.updatedAt);
        dest.writeInt(this.noReadCount);
        dest.writeString(this.status);
        dest.writeString(this.url);
        dest.writeString(this.tenantId);
    }

    protected AnnouncementDetails(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.uuid = in.readString();
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        this.scope = in.createTypedArrayList(AnnouncementScope.CREATOR);
        this.readCount = in.readInt();
        this.createUser = in.readString();
        this.createdAt = (DateTime) in.readSerializable();
        this.updatedAt = (DateTime) in.readSerializable();
        this.noReadCount = in.readInt();
        this.status = in.readString();
        this.url = in.readString();
        this.tenantId = in.readString();
    }

    public static final Parcelable.Creator<AnnouncementDetails> CREATOR = new Parcelable.Creator<AnnouncementDetails>() {
        @Override
        public AnnouncementDetails createFromParcel(Parcel source) {
            return new AnnouncementDetails(source);
        }

        @Override
        public AnnouncementDetails[] newArray(int size) {
            return new AnnouncementDetails[size];
        }
    };
}
