/*
 * Attendance entry that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. Parcel support rests on writeToParcel and the Parcel constructor handling the twelve
 * fields in the same order with the same types, and on CREATOR, which the platform uses to rebuild
 * instances.
 */
package com.talvarel.qiyunonline.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AttendanceResponse implements Parcelable {
    /**
     * Fields without SerializedName, such as id, date, status, latitude and longitude, bind to
     * JSON keys equal to the field name.
     */
    public String id;
    public String date;
    @SerializedName("sign_in_time")
    public String signInTime;
    @SerializedName("sign_out_time")
    public String signOutTime;
    @SerializedName("sign_out_location_id")
    public String signOutLocationId;
    @SerializedName("work_time")
    public int workTime;
    public String status;
    @SerializedName("exp_sign_in_time")
    public String expSignInTime;
    @SerializedName("exp_sign_out_time")
    public String expSignOutTime;
    public double latitude;
    public double longitude;
    @SerializedName("float_range")
    public int floatRange;

    /**
     * Reads fields strictly in the order writeToParcel writes them; swapping the reads for
     * signInTime and signOutTime would silently give each the other's value, and reading workTime
     * out of position would misalign every later field.
     */
    protected AttendanceResponse(Parcel in) {
        id = in.readString();
        date = in.readString();
        signInTime = in.readString();
        signOutTime = in.readString();
        signOutLocationId = in.readString();
        workTime = in.readInt();
        status = in.readString();
        expSignInTime = in.readString();
        expSignOutTime = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        floatRange = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(date);
        dest.writeString(signInTime);
        dest.writeString(signOutTime);
        dest.writeString(signOutLocationId);
        dest.writeInt(workTime);
        dest.writeString(status);
        dest.writeString(expSignInTime);
        dest.writeString(expSignOutTime);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(floatRange);
    }

    /**
     * Android looks up this static field by name to recreate objects from a Parcel; newArray only
     * allocates an array of the requested size.
     */
    public static final Creator<AttendanceResponse> CREATOR = new Creator<AttendanceResponse>() {
        @Override
        public AttendanceResponse createFromParcel(Parcel in) {
            return new AttendanceResponse(in);
        }

        @Override
        public AttendanceResponse[] newArray(int size) {
            return new AttendanceResponse[size];
        }
    };
}
