/*
 * Record of one attendance exception that Gson fills from JSON and that can travel inside an
 * Android Parcel. Besides the Gson annotations, the class is a fixed parcel layout: writeToParcel
 * emits twenty-three values and the Parcel constructor reads them back in exactly that order, so a
 * field added or moved must change in both places at the same position. CREATOR is the hook
 * Android uses to rebuild instances and arrays of them.
 */
package com.talvarel.qiyunonline.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UnusualAttendaceDetails implements Parcelable {


        @SerializedName("uuid")
        public String uuid;

        @SerializedName("created_at")
        public String createdAt;

        @SerializedName("updated_at")
        public String updatedAt;

        @SerializedName("deleted_at")
        public String deletedAt;

        /**
         * Primitive boolean, so a missing is_deleted key leaves it false; in the parcel it travels
         * as a single byte.
         */
        @SerializedName("is_deleted")
        public boolean isDeleted;

        @SerializedName("tenant_id")
        public String tenantId;

        @SerializedName("attendance_id")
        public String attendanceId;

        @SerializedName("employee_id")
        public String employeeId;

        @SerializedName("type")
        public String type;

        /**
         * Integer read from duration; in the parcel it is written with writeInt and read back with
         * readInt at the same position.
         */
        @SerializedName("duration")
        public int duration;

        @SerializedName("date")
        public String date;

        @SerializedName("remark")
        public String remark;

        @SerializedName("status")
        public String status;

        @SerializedName("remedy_type")
        public String remedyType;

        @SerializedName("request_type")
        public String requestType; // 请求类型

        @SerializedName("request_sub_type")
        public String requestSubType; // 请求子类型

        @SerializedName("request_id")
        public String requestId;

        @SerializedName("form_name")
        public String formName; // 表单名称

        @SerializedName("record_id")
        public String recordId; // 记录id

        @SerializedName("sign_in_time")
        public String signInTime;

        @SerializedName("sign_out_time")
        public String signOutTime;

        @SerializedName("exp_sign_in_time")
        public String expSignInTime;

        @SerializedName("exp_sign_out_time")
        public String expSignOutTime;



        /**
         * Builds only from a Parcel; each read must match the write at the same position, so the
         * fifth value is the isDeleted byte and strings resume with tenantId. Reading a string
         * where the int duration sits would shift every later field and garble the object.
         */
        protected UnusualAttendaceDetails(Parcel in) {
                uuid = in.readString();
                createdAt = in.readString();
                updatedAt = in.readString();
                deletedAt = in.readString();
                // Any nonzero byte means true: writeToParcel stores 1 for true and 0 for false, so
                // true round-trips as 1, and 1 != 0 restores true.
                isDeleted = in.readByte() != 0;
                tenantId = in.readString();
                attendanceId = in.readString();
                employeeId = in.readString();
                type = in.readString();
                duration = in.readInt();
                date = in.readString();
                remark = in.readString();
                status = in.readString();
                remedyType = in.readString();
                requestType = in.readString();
                requestSubType = in.readString();
                requestId = in.readString();
                formName = in.readString();
                recordId = in.readString();
                signInTime = in.readString();
                signOutTime = in.readString();
                expSignInTime = in.readString();
                expSignOutTime = in.readString();
        }

        @Override
        public int describeContents() {
                // Zero since no field is a file descriptor.
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(uuid);
                dest.writeString(createdAt);
                dest.writeString(updatedAt);
                dest.writeString(deletedAt);
                // The flag is packed into a byte here, matching the readByte in the constructor.
                dest.writeByte((byte) (isDeleted ? 1 : 0));
                dest.writeString(tenantId);
                dest.writeString(attendanceId);
                dest.writeString(employeeId);
                dest.writeString(type);
                dest.writeInt(duration);
                dest.writeString(date);
                dest.writeString(remark);
                dest.writeString(status);
                dest.writeString(remedyType);
                dest.writeString(requestType);
                dest.writeString(requestSubType);
                dest.writeString(requestId);
                dest.writeString(formName);
                dest.writeString(recordId);
                dest.writeString(signInTime);
                dest.writeString(signOutTime);
                dest.writeString(expSignInTime);
                dest.writeString(expSignOutTime);
        }

        /**
         * The suppression silences the unused-field warning; Android finds this field by name when
         * unparcelling, so removing it breaks reading this class from a Parcel.
         */
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<UnusualAttendaceDetails> CREATOR = new Parcelable.Creator<UnusualAttendaceDetails>() {
                @Override
                public UnusualAttendaceDetails createFromParcel(Parcel in) {
                        return new UnusualAttendaceDetails(in);
                }

                @Override
                public UnusualAttendaceDetails[] newArray(int size) {
                        return new UnusualAttendaceDetails[size];
                }
        };
}
