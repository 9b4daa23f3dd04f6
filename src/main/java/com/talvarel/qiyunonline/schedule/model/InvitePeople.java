package com.talvarel.qiyunonline.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person invited to a schedule when it is posted: the user id (uid, as in the invitee records
 * the server keeps) and the name shown.
 */
public class InvitePeople implements Parcelable {

    public String uid;

    public String name;

    /**
     * Leaves uid and name null.
     */
    public InvitePeople() {
    }

    public InvitePeople(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /**
     * Reads uid, then name, in the order writeToParcel writes them. Both sides must change
     * together.
     */
    protected InvitePeople(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.name);
    }

    public static final Creator<InvitePeople> CREATOR = new Creator<InvitePeople>() {
        @Override
        public InvitePeople createFromParcel(Parcel source) {
            return new InvitePeople(source);
        }

        @Override
        public InvitePeople[] newArray(int size) {
            return new InvitePeople[size];
        }
    };
}
