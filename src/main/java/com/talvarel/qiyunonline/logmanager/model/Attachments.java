/*
 * Carries a work log's attachment page through Gson and through parcels, writing and reading the
 * count first and the list second.
 */
package com.talvarel.qiyunonline.logmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;

import java.util.List;

/**
 * Paging wrapper for a work log's attachments; totalCount comes from "total_count" and may differ
 * from items.size().
 */
public class Attachments implements Parcelable {

    @SerializedName("total_count")
    public int totalCount;

    public List<Attachment> items;

    public Attachments() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalCount);
        // writeTypedList writes a null list as a marker, and createTypedArrayList reads that
        // marker back as null. The read order in the parcel constructor must match this write
        // order.
        dest.writeTypedList(this.items);
    }

    protected Attachments(Parcel in) {
        this.totalCount = in.readInt();
        this.items = in.createTypedArrayList(Attachment.CREATOR);
    }

    public static final Creator<Attachments> CREATOR = new Creator<Attachments>() {
        @Override
        public Attachments createFromParcel(Parcel source) {
            return new Attachments(source);
        }

        @Override
        public Attachments[] newArray(int size) {
            return new Attachments[size];
        }
    };
}
