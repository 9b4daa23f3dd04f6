/*
 * Holds the field change logs of one employee's update request, as Gson reads them from JSON
 * through the @SerializedName keys. Only the nested UpdateLog entries can be written to an Android
 * Parcel, so a single log or a list of logs can be passed between components but the outer object
 * cannot. UpdateLog's writeToParcel and its Parcel constructor must handle the same fields in the
 * same order, because a Parcel stores values by position and not by name.
 */
package com.talvarel.qiyunonline.formrecord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldUpdateRequest {

    @SerializedName("employee_id") public String employeeId;
    @SerializedName("update_request_id") public String updateRequestId;

    /**
     * Gson sets no default here, so this stays null when the JSON has no update_logs key.
     */
    @SerializedName("update_logs") public List<UpdateLog> updateLogs;

    /**
     * Each entry records one field: its value before and after, and who changed and who audited
     * it.
     */
    public static class UpdateLog implements Parcelable {
        public String uuid;
        @SerializedName("created_at") public String createdAt;
        @SerializedName("updated_at") public String updatedAt;
        @SerializedName("deleted_at") public String deletedAt;
        @SerializedName("is_deleted") public boolean isDeleted;
        @SerializedName("employee_id") public String employeeId;
        @SerializedName("field_name") public String fieldName;
        /**
         * fieldDef keeps the definition as the raw JSON string, and fieldDefinition holds a
         * SimpleField object. This class never builds one from the other.
         */
        @SerializedName("field_def") public String fieldDef;
        @Expose
        public SimpleField fieldDefinition;
        @SerializedName("old_value") public String oldValue;
        @SerializedName("new_value") public String newValue;
        @SerializedName("operate_type") public String operateType;
        @SerializedName("updater_type") public String updaterType;
        @SerializedName("updater_id") public String updaterId;
        @SerializedName("updater_name") public String updaterName;
        @SerializedName("auditor_id") public String auditorId;
        @SerializedName("audited_at") public String auditedAt;
        public String status;
        @SerializedName("update_request_id") public String updateRequestId;
        @SerializedName("update_type") public String updateType;
        @SerializedName("tenant_id") public String tenantId;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uuid);
            dest.writeString(this.createdAt);
            dest.writeString(this.updatedAt);
            dest.writeString(this.deletedAt);
            // A boolean goes in as one byte, 1 for true and 0 for false. The reader treats any
            // nonzero byte as true.
            dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
            dest.writeString(this.employeeId);
            dest.writeString(this.fieldName);
            dest.writeString(this.fieldDef);
            // writeParcelable writes SimpleField's class name before its contents and writes a
            // null marker for null, so fieldDefinition may be null.
            dest.writeParcelable(this.fieldDefinition, flags);
            dest.writeString(this.oldValue);
            dest.writeString(this.newValue);
            dest.writeString(this.operateType);
            dest.writeString(this.updaterType);
            dest.writeString(this.updaterId);
            dest.writeString(this.updaterName);
            dest.writeString(this.auditorId);
            dest.writeString(this.auditedAt);
            dest.writeString(this.status);
            dest.writeString(this.updateRequestId);
            dest.writeString(this.updateType);
            dest.writeString(this.tenantId);
        }

        public UpdateLog() {
        }

        /**
         * Reads in exactly the order writeToParcel wrote. If a field is added in one method and
         * not at the same position in the other, every later field is read from the wrong slot.
         */
        protected UpdateLog(Parcel in) {
            this.uuid = in.readString();
            this.createdAt = in.readString();
            this.updatedAt = in.readString();
            this.deletedAt = in.readString();
            this.isDeleted = in.readByte() != 0;
            this.employeeId = in.readString();
            this.fieldName = in.readString();
            this.fieldDef = in.readString();
            // SimpleField's class loader is needed to resolve the class name stored in the parcel
            // and find its CREATOR.
            this.fieldDefinition = in.readParcelable(SimpleField.class.getClassLoader());
            this.oldValue = in.readString();
            this.newValue = in.readString();
            this.operateType = in.readString();
            this.updaterType = in.readString();
            this.updaterId = in.readString();
            this.updaterName = in.readString();
            this.auditorId = in.readString();
            this.auditedAt = in.readString();
            this.status = in.readString();
            this.updateRequestId = in.readString();
            this.updateType = in.readString();
            this.tenantId = in.readString();
        }

        /**
         * Android needs a public static CREATOR to rebuild UpdateLog objects from a Parcel.
         * newArray supplies typed arrays for parceled arrays.
         */
        public static final Parcelable.Creator<UpdateLog> CREATOR = new Parcelable.Creator<UpdateLog>() {
            @Override
            public UpdateLog createFromParcel(Parcel source) {
                return new UpdateLog(source);
            }

            @Override
            public UpdateLog[] newArray(int size) {
                return new UpdateLog[size];
            }
        };
    }


}
