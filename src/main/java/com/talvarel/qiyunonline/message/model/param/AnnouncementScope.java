package com.talvarel.qiyunonline.message.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class AnnouncementScope implements Parcelable {
    public String type;
    public List<String> value = new LinkedList<>();


    public AnnouncementScope() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeStringList(this.value);
    }

    protected AnnouncementScope(Parcel in) {
        this.type = in.readString();
        this.value = in.createStringArrayList();
    }

    public static final Parcelable.Creator<AnnouncementScope> CREATOR = new Parcelable.Creator<AnnouncementScope>() {
        @Override
        public AnnouncementScope createFromParcel(Parcel source) {
            return new AnnouncementScope(source);
        }

        @Override
        public AnnouncementScope[] newArray(int size) {
            return new AnnouncementScope[size];
        }
    };
}
