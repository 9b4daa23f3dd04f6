/*
 * Model of a legion's details, filled by Gson and passed between Android components as a
 * Parcelable, with a nested Parcelable list of member avatars. writeToParcel writes the scalar
 * fields and then the avatar list. The Parcel constructor reads them back in that order, so the
 * two must change together.
 */
package com.talvarel.qiyunonline.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LegionDetails implements Parcelable {


    /**
     * progress : 20
     * department : 行政部
     */

    @SerializedName("progress")
    public int progress;
    @SerializedName("title")
    public String title;
    /**
     * The keys teamSide, startAt and avatarArr are camelCase, unlike the snake_case keys of the
     * other models in this package.
     */
    @SerializedName("teamSide")
    public String teamSide;
    @SerializedName("startAt")
    public String startAt;
    @SerializedName("deadline")
    public String deadline;
    /**
     * gold, record and integral are strings, not numbers, so any arithmetic on them needs parsing
     * first.
     */
    @SerializedName("gold")
    public String gold;
    @SerializedName("record")
    public String record;
    @SerializedName("integral")
    public String integral;
    @SerializedName("head")
    public String head;
    @SerializedName("department")
    public String department;
    @SerializedName("avatarArr")
    public List<AvatarArrBean> avatarArr;

    protected LegionDetails(Parcel in) {
        progress = in.readInt();
        title = in.readString();
        teamSide = in.readString();
        startAt = in.readString();
        deadline = in.readString();
        gold = in.readString();
        record = in.readString();
        integral = in.readString();
        head = in.readString();
        department = in.readString();
        // The avatar list is read last, through AvatarArrBean.CREATOR, mirroring the
        // writeTypedList call that ends writeToParcel.
        avatarArr = in.createTypedArrayList(AvatarArrBean.CREATOR);
    }

    public static final Parcelable.Creator<LegionDetails> CREATOR = new Parcelable.Creator<LegionDetails>() {
        @Override
        public LegionDetails createFromParcel(Parcel in) {
            return new LegionDetails(in);
        }

        @Override
        public LegionDetails[] newArray(int size) {
            return new LegionDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because neither this object nor its avatar list holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(progress);
            parcel.writeString(title);
            parcel.writeString(teamSide);
            parcel.writeString(startAt);
            parcel.writeString(deadline);
            parcel.writeString(gold);
            parcel.writeString(record);
            parcel.writeString(integral);
            parcel.writeString(head);
            parcel.writeString(department);
            parcel.writeTypedList(avatarArr);
    }

    /**
     * One member avatar entry inside a legion. Every field, contribution and level included, is a
     * string, and the class parcels its own six strings so the outer list can be written as a
     * typed list.
     */
    public static class AvatarArrBean implements Parcelable {
        /**
         * name : 张三
         * department : 商业案例部
         * contribution : 10
         * integral : 30
         * level : 4
         */

        @SerializedName("name")
        public String name;
        @SerializedName("department")
        public String department;
        @SerializedName("contribution")
        public String contribution;
        @SerializedName("integral")
        public String integral;
        @SerializedName("level")
        public String level;
        @SerializedName("headURL")
        public String headURL;

        /**
         * Reads the six strings in the same order that writeToParcel below writes them.
         */
        protected AvatarArrBean(Parcel in) {
            name = in.readString();
            department = in.readString();
            contribution = in.readString();
            integral = in.readString();
            level = in.readString();
            headURL = in.readString();
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each entry of avatarArr.
         */
        public static final Creator<AvatarArrBean> CREATOR = new Creator<AvatarArrBean>() {
            @Override
            public AvatarArrBean createFromParcel(Parcel in) {
                return new AvatarArrBean(in);
            }

            @Override
            public AvatarArrBean[] newArray(int size) {
                return new AvatarArrBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(department);
            parcel.writeString(contribution);
            parcel.writeString(integral);
            parcel.writeString(level);
            parcel.writeString(headURL);

        }
    }
}
