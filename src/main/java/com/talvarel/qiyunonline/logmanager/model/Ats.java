/*
 * Wraps a total count and a list of mention records read from JSON, and copies both to and from an
 * Android Parcel.
 */
package com.talvarel.qiyunonline.logmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ats implements Parcelable {

    @SerializedName("total_count")
    public int totalCount;

    public List<LogAtPeople> items;

    public Ats() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalCount);
        // A null list is written as a -1 length marker, so createTypedArrayList on the reading
        // side gives back null rather than an empty list.
        dest.writeTypedList(this.items);
    }

    protected Ats(Parcel in) {
        this.totalCount = in.readInt();
        this.items = in.createTypedArrayList(LogAtPeople.CREATOR);
    }

    public static final Creator<Ats> CREATOR = new Creator<Ats>() {
        @Override
        public Ats createFromParcel(Parcel source) {
            return new Ats(source);
        }

        @Override
        public Ats[] newArray(int size) {
            return new Ats[size];
        }
    };
}
