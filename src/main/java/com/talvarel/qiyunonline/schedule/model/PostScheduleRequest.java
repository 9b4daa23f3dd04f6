/*
 * Holds a schedule entry to be sent, with Gson mapping the time and whole-day fields to snake_case
 * JSON keys, and lets it pass between Android components as a Parcelable. The constructor reads
 * the fields back in exactly the order writeToParcel writes them: seven strings, one byte for the
 * whole-day flag, then the attachment list and the invitee list. Changing the order on one side
 * only would shift every later field.
 */
package com.talvarel.qiyunonline.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.List;

public class PostScheduleRequest implements Parcelable {
    public String title;
    public String color;
    public String location;
    public String reminder;
    public String remark;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("is_whole_day")
    public boolean isWholeDay;
    public List<Attachment> attachments;
    public List<InvitePeople> invitees;

    protected PostScheduleRequest(Parcel in) {
        title = in.readString();
        color = in.readString();
        location = in.readString();
        reminder = in.readString();
        remark = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // The flag travels as a single byte, written as 1 or 0, and any nonzero byte reads back as
        // true.
        isWholeDay = in.readByte() != 0;
        // Each element is rebuilt through its type's CREATOR, and a list written as null by
        // writeTypedList comes back as null rather than empty.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        invitees = in.createTypedArrayList(InvitePeople.CREATOR);
    }


    /**
     * The Parcelable framework uses this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<PostScheduleRequest> CREATOR = new Creator<PostScheduleRequest>() {
        @Override
        public PostScheduleRequest createFromParcel(Parcel in) {
            return new PostScheduleRequest(in);
        }

        @Override
        public PostScheduleRequest[] newArray(int size) {
            return new PostScheduleRequest[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(color);
        dest.writeString(location);
        dest.writeString(reminder);
        dest.writeString(remark);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (isWholeDay ? 1 : 0));
        dest.writeTypedList(attachments);
        dest.writeTypedList(invitees);
    }
}
