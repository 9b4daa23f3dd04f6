/*
 * Pairs a total count with a list of thumb-up records, both parsed from JSON with total_count as
 * the count's key, and moves them through a Parcel.
 */
package com.talvarel.qiyunonline.logmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Supports implements Parcelable {

    @SerializedName("total_count")
    public int totalCount;

    public List<ThumbUp> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.items);
    }

    public Supports() {
    }

    protected Supports(Parcel in) {
        this.totalCount = in.readInt();
        // Elements are rebuilt through ThumbUp.CREATOR. A list written as null comes back as null,
        // not empty.
        this.items = in.createTypedArrayList(ThumbUp.CREATOR);
    }

    public static final Creator<Supports> CREATOR = new Creator<Supports>() {
        @Override
        public Supports createFromParcel(Parcel source) {
            return new Supports(source);
        }

        @Override
        public Supports[] newArray(int size) {
            return new Supports[size];
        }
    };
}
