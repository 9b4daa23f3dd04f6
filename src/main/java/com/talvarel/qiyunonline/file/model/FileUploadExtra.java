/*
 * Parcelable pair of an InitOSSRequest and the Uri of the content to upload, so both can travel in
 * one Parcel. The two fields are written and read in the same order.
 */
package com.talvarel.qiyunonline.file.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.talvarel.qiyunonline.message.model.InitOSSRequest;

public class FileUploadExtra implements Parcelable {
    public InitOSSRequest initOSSRequest;
    public Uri uri;

    /**
     * Leaves both fields null.
     */
    public FileUploadExtra() {
    }

    /**
     * Stores both references without copying them.
     */
    public FileUploadExtra(InitOSSRequest initOSSRequest, Uri uri) {
        this.initOSSRequest = initOSSRequest;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are nested Parcelables, and each null value is written as null.
        dest.writeParcelable(this.initOSSRequest, flags);
        dest.writeParcelable(this.uri, flags);
    }

    protected FileUploadExtra(Parcel in) {
        // Each field is read with its own class's loader so its CREATOR can be found, in the same
        // order as written.
        this.initOSSRequest = in.readParcelable(InitOSSRequest.class.getClassLoader());
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild FileUploadExtra objects and arrays.
     */
    public static final Parcelable.Creator<FileUploadExtra> CREATOR = new Parcelable.Creator<FileUploadExtra>() {
        @Override
        public FileUploadExtra createFromParcel(Parcel source) {
            return new FileUploadExtra(source);
        }

        @Override
        public FileUploadExtra[] newArray(int size) {
            return new FileUploadExtra[size];
        }
    };
}
