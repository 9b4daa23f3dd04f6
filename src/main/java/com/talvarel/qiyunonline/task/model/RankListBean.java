/*
 * Represents one entry of a ranking list, decoded by Gson from the keys in @SerializedName and
 * passed between components as a Parcelable. A nested HonorDefBean holds the honor definition.
 * Equality and hashing use only uuid, so lists and sets treat two entries with the same uuid as
 * one item even if their points or levels differ. writeToParcel and the Parcel constructor must
 * list fields in the same order. The nested bean is written with writeParcelable and read back
 * through its own CREATOR.
 */
package com.talvarel.qiyunonline.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RankListBean implements Parcelable{
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("reward_task")
    public int rewardTask;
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
    @SerializedName("honor_time")
    public String honorTime;
    /**
     * A count of achievements here, not a list.
     */
    @SerializedName("achievements")
    public int achievements;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("honor_def")
    public HonorDefBean honorDef;

    /**
     * Mirrors writeToParcel field by field; honorDef comes last and reads back as null if it was
     * written as null.
     */
    protected RankListBean(Parcel in) {
        uuid = in.readString();
        rewardTask = in.readInt();
        point = in.readInt();
        level = in.readInt();
        exp = in.readInt();
        empName = in.readString();
        empMobile = in.readString();
        empOrg = in.readString();
        empNo = in.readString();
        honor = in.readString();
        honorTime = in.readString();
        achievements = in.readInt();
        tenantId = in.readString();
        honorDef = in.readParcelable(HonorDefBean.class.getClassLoader());
    }
    /**
     * Compares only uuid, ignoring every other field; uuid must be non-null on this object or the
     * comparison throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RankListBean that = (RankListBean) o;
        return uuid.equals(that.uuid);
    }
    /**
     * Consistent with equals because both depend on uuid alone; a null uuid throws here as well.
     */
    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(rewardTask);
        dest.writeInt(point);
        dest.writeInt(level);
        dest.writeInt(exp);
        dest.writeString(empName);
        dest.writeString(empMobile);
        dest.writeString(empOrg);
        dest.writeString(empNo);
        dest.writeString(honor);
        dest.writeString(honorTime);
        dest.writeInt(achievements);
        dest.writeString(tenantId);
        dest.writeParcelable(honorDef, flags);
    }

    public static final Creator<RankListBean> CREATOR = new Creator<RankListBean>() {
        @Override
        public RankListBean createFromParcel(Parcel in) {
            return new RankListBean(in);
        }

        @Override
        public RankListBean[] newArray(int size) {
            return new RankListBean[size];
        }
    };

    /**
     * Honor definition nested in a ranking entry. Its eleven fields are parcelled in one fixed
     * order shared by writeToParcel and the Parcel constructor.
     */
    public static class HonorDefBean implements Parcelable {
        @SerializedName("uuid")
        public String uuid;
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
        @SerializedName("honor_time")
        public String honorTime;

        protected HonorDefBean(Parcel in) {
            uuid = in.readString();
            createdAt = in.readString();
            updatedAt = in.readString();
            deletedAt = in.readString();
            // The boolean is carried as a byte, any nonzero value meaning true.
            isDeleted = in.readByte() != 0;
            name = in.readString();
            icon = in.readString();
            description = in.readString();
            pointId = in.readString();
            tenantId = in.readString();
            honorTime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(createdAt);
            dest.writeString(updatedAt);
            dest.writeString(deletedAt);
            dest.writeByte((byte) (isDeleted ? 1 : 0));
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(description);
            dest.writeString(pointId);
            dest.writeString(tenantId);
            dest.writeString(honorTime);
        }

        public static final Creator<HonorDefBean> CREATOR = new Creator<HonorDefBean>() {
            @Override
            public HonorDefBean createFromParcel(Parcel in) {
                return new HonorDefBean(in);
            }
            @Override
            public HonorDefBean[] newArray(int size) {
                return new HonorDefBean[size];
            }
        };
    }

}
