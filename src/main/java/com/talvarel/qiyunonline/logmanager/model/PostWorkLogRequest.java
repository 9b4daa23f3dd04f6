/*
 * Bundles a work log's title, date, content, thoughts, mentioned people and attachments, and
 * passes them through a Parcel. The two lists are written with writeTypedList and rebuilt with
 * their own element CREATORs, so each element type must itself be Parcelable.
 */
package com.talvarel.qiyunonline.logmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.List;

public class PostWorkLogRequest implements Parcelable {

    public String title;

    public String date;

    public String content;

    public List<WorkLogAtPeople> ats;

    public String thoughts;

    public List<Attachment> attachments;

    public PostWorkLogRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.date);
        dest.writeString(this.content);
        dest.writeTypedList(this.ats);
        dest.writeString(this.thoughts);
        dest.writeTypedList(this.attachments);
    }

    protected PostWorkLogRequest(Parcel in) {
        this.title = in.readString();
        this.date = in.readString();
        this.content = in.readString();
        // Reads must follow the write order exactly. The ats list sits between content and
        // thoughts, so reordering either side would shift every later value.
        this.ats = in.createTypedArrayList(WorkLogAtPeople.CREATOR);
        this.thoughts = in.readString();
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    public static final Creator<PostWorkLogRequest> CREATOR = new Creator<PostWorkLogRequest>() {
        @Override
        public PostWorkLogRequest createFromParcel(Parcel source) {
            return new PostWorkLogRequest(source);
        }

        @Override
        public PostWorkLogRequest[] newArray(int size) {
            return new PostWorkLogRequest[size];
        }
    };
}
