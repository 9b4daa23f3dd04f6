/*
 * Model of one legion PK war, filled by Gson from JSON and passed between Android components as a
 * Parcelable. LegionPKRecordsContract's presenter turns a list of these into fragments.
 * writeToParcel writes the fields in its own sequence, not in declaration order, and the Parcel
 * constructor reads them back in that exact sequence, ending with the nested legions list. The
 * nested LegionsBean follows the same pattern for each legion, with its member ids kept as a
 * string list.
 */
package com.talvarel.qiyunonline.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LegionWarDetails implements Parcelable{

    /**
     * uuid : 67382a9d-8b7e-4575-bcc1-371ffdhuhu
     * pk_id : 144e7a40-5b96-42e4-d970-f75gt78hnb
     * name : 没事约个水逆
     * category : jijisd
     * type : jijisd
     * description : 就他了
     * personal_commit_value : hh
     * dependent_id : jht
     * kpi_value : 25669
     * kpi_unit : rmb
     * begin_time : 2017-07-26T16:00:00.000Z
     * end_time : 2017-07-29T16:00:00.000Z
     * amount : 140
     * status : enable
     * point : 12365
     * pk_result : examinig
     * created_at : 2017-07-26T07:45:59.236918164Z
     * updated_at : 2017-07-26T07:45:59.236918164Z
     */

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("pk_id")
    public String pkId;
    @SerializedName("owner")
    public String owner;
    @SerializedName("name")
    public String name;
    @SerializedName("category")
    public String category;
    @SerializedName("type")
    public String type;
    @SerializedName("description")
    public String description;
    @SerializedName("personal_commit_value")
    public String personalCommitValue;
    @SerializedName("dependent_id")
    public String dependentId;
    /**
     * kpiValue is an int, and its unit travels separately in kpiUnit.
     */
    @SerializedName("kpi_value")
    public int kpiValue;
    @SerializedName("kpi_unit")
    public String kpiUnit;
    @SerializedName("begin_time")
    public String beginTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("amount")
    public int amount;
    @SerializedName("status")
    public String status;
    @SerializedName("point")
    public int point;
    @SerializedName("pk_result")
    public String pkResult;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("tenant_id")
    public String tenantId;
    /**
     * Each legion in the war becomes a LegionsBean, and the list is parceled through
     * LegionsBean.CREATOR.
     */
    @SerializedName("legions")
    public List<LegionsBean> legions;

    /**
     * Reads in the writeToParcel order, which differs from declaration order: pkResult comes
     * second, and point and amount come before the time strings. A parcel has no field names, so
     * moving one read without moving its write shifts every later value into the wrong field.
     */
    protected LegionWarDetails(Parcel in) {
        uuid = in.readString();
        pkResult = in.readString();
        pkId = in.readString();
        name = in.readString();
        category = in.readString();
        description = in.readString();
        point = in.readInt();
        amount = in.readInt();
        beginTime = in.readString();
        endTime = in.readString();
        owner = in.readString();
        type = in.readString();
        personalCommitValue = in.readString();
        dependentId = in.readString();
        kpiValue = in.readInt();
        kpiUnit = in.readString();
        status = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        tenantId = in.readString();
        // Read last to match the writeTypedList call at the end of writeToParcel.
        legions = in.createTypedArrayList(LegionsBean.CREATOR);
    }

    /**
     * Android's required CREATOR field. createFromParcel delegates to the protected constructor,
     * and newArray returns an array of the given size with null slots.
     */
    public static final Creator<LegionWarDetails> CREATOR = new Creator<LegionWarDetails>() {
        @Override
        public LegionWarDetails createFromParcel(Parcel in) {
            return new LegionWarDetails(in);
        }

        @Override
        public LegionWarDetails[] newArray(int size) {
            return new LegionWarDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(pkResult);
        dest.writeString(pkId);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeInt(point);
        dest.writeInt(amount);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(owner);
        dest.writeString(type);
        dest.writeString(personalCommitValue);
        dest.writeString(dependentId);
        dest.writeInt(kpiValue);
        dest.writeString(kpiUnit);
        dest.writeString(status);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(tenantId);
        dest.writeTypedList(legions);


    }

    /**
     * One legion's side of the war: points, win, loss and draw counts, ranking, its commit value
     * and the ids of its members. It parcels itself so the outer list can be written as a typed
     * list.
     */
    public static class LegionsBean implements Parcelable{
        /**
         * uuid : 0852c76e-6fce-40ad-a1c3-d62c54c8e17d
         * name : bnv
         * leader : 48b9e8f6-b8d1-4418-857d-4a8cd95f5785
         * point : 213
         * win : 23
         * loss : 100
         * draw : 56
         * ranking : 1
         * commit_value : 10
         * created_at : 2017-07-01T02:22:59.816623851Z
         * updated_at : 2017-08-04T02:25:36.482824835Z
         * members : ["6485999e-a5cb-4985-a427-19ea0183756f"]
         */

        @SerializedName("uuid")
        public String uuid;
        @SerializedName("name")
        public String name;
        @SerializedName("leader")
        public String leader;
        @SerializedName("point")
        public int point;
        @SerializedName("win")
        public int win;
        @SerializedName("loss")
        public int loss;
        @SerializedName("draw")
        public int draw;
        @SerializedName("ranking")
        public int ranking;
        @SerializedName("commit_value")
        public int commitValue;
        @SerializedName("tenant_id")
        public String tenantId;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        /**
         * members holds only id strings, unlike LegionDetailsBean, whose members are full objects.
         */
        @SerializedName("members")
        public List<String> members;

        /**
         * Reads three strings, six ints, three more strings and then the member list, the same
         * order writeToParcel writes them.
         */
        protected LegionsBean(Parcel in) {
            uuid = in.readString();
            name = in.readString();
            leader = in.readString();
            point = in.readInt();
            win = in.readInt();
            loss = in.readInt();
            draw = in.readInt();
            ranking = in.readInt();
            commitValue = in.readInt();
            tenantId = in.readString();
            createdAt = in.readString();
            updatedAt = in.readString();
            // createStringArrayList rebuilds the list written by writeStringList below.
            members = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(name);
            dest.writeString(leader);
            dest.writeInt(point);
            dest.writeInt(win);
            dest.writeInt(loss);
            dest.writeInt(draw);
            dest.writeInt(ranking);
            dest.writeInt(commitValue);
            dest.writeString(tenantId);
            dest.writeString(createdAt);
            dest.writeString(updatedAt);
            dest.writeStringList(members);
        }

        /**
         * Used by the outer createTypedArrayList to rebuild each legion entry.
         */
        public static final Creator<LegionsBean> CREATOR = new Creator<LegionsBean>() {
            @Override
            public LegionsBean createFromParcel(Parcel in) {
                return new LegionsBean(in);
            }

            @Override
            public LegionsBean[] newArray(int size) {
                return new LegionsBean[size];
            }
        };
    }
}
