/*
 * Gson-mapped development record that is also Parcelable, so Android can flatten it into a Parcel
 * and rebuild it. writeToParcel writes every field in one fixed order and the Parcel constructor
 * reads them back in that same order. CREATOR is the hook Android uses to call that constructor.
 */
package com.talvarel.qiyunonline.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 发展信息实体类
 */

public class DevelopBean implements Parcelable {

    public String uuid;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("reshuffle_date")
    public String reshuffleDate;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("target_id")
    public String targetId;
    @SerializedName("target_type")
    public String targetType;
    @SerializedName("related_form_record_id")
    public String relatedFormRecordId;
    @SerializedName("related_form")
    public String relatedForm;
    public String content;
    @SerializedName("operator_id")
    public String operatorId;
    @SerializedName("service_order_id")
    public String serviceOrderId;
    public String status;
    @SerializedName("process_time")
    public String processTime;


    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so adding, dropping or reordering a field in one method but not the other shifts
     * every later value into the wrong field.
     */
    protected DevelopBean(Parcel in) {
        uuid = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true, matching the 1 or
        // 0 written below.
        isDeleted = in.readByte() != 0;
        reshuffleDate = in.readString();
        tenantId = in.readString();
        targetId = in.readString();
        targetType = in.readString();
        relatedFormRecordId = in.readString();
        relatedForm = in.readString();
        content = in.readString();
        operatorId = in.readString();
        serviceOrderId = in.readString();
        status = in.readString();
        processTime = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to unparcel the class; newArray
     * only allocates an empty typed array of the requested size.
     */
    public static final Creator<DevelopBean> CREATOR = new Creator<DevelopBean>() {
        @Override
        public DevelopBean createFromParcel(Parcel in) {
            return new DevelopBean(in);
        }

        @Override
        public DevelopBean[] newArray(int size) {
            return new DevelopBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(deletedAt);
        // Written as 1 for true and 0 for false, since the constructor compares the byte against
        // zero.
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeString(reshuffleDate);
        dest.writeString(tenantId);
        dest.writeString(targetId);
        dest.writeString(targetType);
        dest.writeString(relatedFormRecordId);
        dest.writeString(relatedForm);
        dest.writeString(content);
        dest.writeString(operatorId);
        dest.writeString(serviceOrderId);
        dest.writeString(status);
        dest.writeString(processTime);
    }
}
