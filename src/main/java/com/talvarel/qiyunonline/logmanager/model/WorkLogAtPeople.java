/*
 * Holds one mention entry with employee number, name and object identifiers mapped from snake_case
 * JSON, and passes it through a Parcel. All six fields are strings written in declaration order
 * and read back in the same order by the Parcel constructor. PostWorkLogRequest rebuilds lists of
 * it through CREATOR.
 */
package com.talvarel.qiyunonline.logmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WorkLogAtPeople implements Parcelable {

    public String uuid;

    @SerializedName("employee_no")
    public String employeeNo;

    /**
     * With no SerializedName, Gson uses the key name as is, like uuid above.
     */
    public String name;

    @SerializedName("object_id")
    public String objectId;

    @SerializedName("object_type")
    public String objectType;

    @SerializedName("object_name")
    public String objectName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.employeeNo);
        dest.writeString(this.name);
        dest.writeString(this.objectId);
        dest.writeString(this.objectType);
        dest.writeString(this.objectName);
    }

    public WorkLogAtPeople() {
    }

    protected WorkLogAtPeople(Parcel in) {
        this.uuid = in.readString();
        this.employeeNo = in.readString();
        this.name = in.readString();
        this.objectId = in.readString();
        this.objectType = in.readString();
        this.objectName = in.readString();
    }

    public static final Creator<WorkLogAtPeople> CREATOR = new Creator<WorkLogAtPeople>() {
        @Override
        public WorkLogAtPeople createFromParcel(Parcel source) {
            return new WorkLogAtPeople(source);
        }

        @Override
        public WorkLogAtPeople[] newArray(int size) {
            return new WorkLogAtPeople[size];
        }
    };
}
