/*
 * Describes the owner of a task: an employee's identity and organisation details, the point, level
 * and exp counters, and an optional nested HonorDef describing an honour record. Gson fills both
 * TaskOwner and HonorDef from snake_case JSON keys, and both can be passed through an Android
 * Parcel. Each class writes its fields in a fixed order and reads them back in the same order in
 * its Parcel constructor. TaskOwner hands the nested HonorDef to writeParcelable, so HonorDef's
 * own parcel methods run in the middle of TaskOwner's.
 */
package com.talvarel.qiyunonline.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TaskOwner implements Parcelable {

    @SerializedName("honor_def")
    public HonorDef honorDef;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    /**
     * point, level and exp are primitives, so a JSON reply that omits them leaves each at 0 rather
     * than null.
     */
    @SerializedName("point")
    public int point;
    @SerializedName("level")
    public int level;
    @SerializedName("exp")
    public int exp;
    @SerializedName("emp_name")
    public String empName;
    @SerializedName("emp_mobile")
    public String empMobile;
    @SerializedName("emp_org")
    public String empOrg;
    @SerializedName("emp_no")
    public String empNo;
    @SerializedName("honor")
    public String honor;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("legion")
    public String legion;

    /**
     * Public no-arg constructor for building instances in code, while the protected Parcel
     * constructor is reached through CREATOR.
     */
    public TaskOwner() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before HonorDef's fields and writes a
        // null marker when honorDef is null, so the nested object may be absent.
        dest.writeParcelable(this.honorDef, flags);
        dest.writeString(this.uuid);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeInt(this.point);
        dest.writeInt(this.level);
        dest.writeInt(this.exp);
        dest.writeString(this.empName);
        dest.writeString(this.empMobile);
        dest.writeString(this.empOrg);
        dest.writeString(this.empNo);
        dest.writeString(this.honor);
        dest.writeString(this.tenantId);
        dest.writeString(this.legion);
    }

    protected TaskOwner(Parcel in) {
        // HonorDef's class loader lets readParcelable resolve the class name written above, and a
        // null written there comes back as null.
        this.honorDef = in.readParcelable(HonorDef.class.getClassLoader());
        this.uuid = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.point = in.readInt();
        this.level = in.readInt();
        this.exp = in.readInt();
        this.empName = in.readString();
        this.empMobile = in.readString();
        this.empOrg = in.readString();
        this.empNo = in.readString();
        this.honor = in.readString();
        this.tenantId = in.readString();
        this.legion = in.readString();
    }

    public static final Parcelable.Creator<TaskOwner> CREATOR = new Parcelable.Creator<TaskOwner>() {
        @Override
        public TaskOwner createFromParcel(Parcel source) {
            return new TaskOwner(source);
        }

        @Override
        public TaskOwner[] newArray(int size) {
            return new TaskOwner[size];
        }
    };

    /**
     * Declared static so it can be created and parcelled without an enclosing TaskOwner.
     * readParcelable locates its public static CREATOR field by reflection.
     */
    public static class HonorDef implements Parcelable {
        /**
         * The JSON key "uuid" is bound to the field uuidX, so the field can be renamed freely as
         * long as the annotation stays.
         */
        @SerializedName("uuid")
        public String uuidX;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("deleted_at")
        public String deletedAt;
        @SerializedName("is_deleted")
        public boolean isDeleted;
        @SerializedName("name")
        public String name;
        @SerializedName("icon")
        public String icon;
        @SerializedName("description")
        public String description;
        @SerializedName("point_id")
        public String pointId;
        @SerializedName("tenant_id")
        public String tenantId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uuidX);
            dest.writeString(this.createdAt);
            dest.writeString(this.updatedAt);
            dest.writeString(this.deletedAt);
            // Uses the same one-byte boolean encoding as elsewhere: 1 for true, 0 for false, and
            // any non-zero byte read back as true.
            dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.description);
            dest.writeString(this.pointId);
            dest.writeString(this.tenantId);
        }

        public HonorDef() {
        }

        /**
         * Must mirror writeToParcel field for field. Because this read happens inside TaskOwner's
         * constructor, a mismatch would also misalign every TaskOwner field read after honorDef.
         */
        protected HonorDef(Parcel in) {
            this.uuidX = in.readString();
            this.createdAt = in.readString();
            this.updatedAt = in.readString();
            this.deletedAt = in.readString();
            this.isDeleted = in.readByte() != 0;
            this.name = in.readString();
            this.icon = in.readString();
            this.description = in.readString();
            this.pointId = in.readString();
            this.tenantId = in.readString();
        }

        public static final Creator<HonorDef> CREATOR = new Creator<HonorDef>() {
            @Override
            public HonorDef createFromParcel(Parcel source) {
                return new HonorDef(source);
            }

            @Override
            public HonorDef[] newArray(int size) {
                return new HonorDef[size];
            }
        };
    }
}
