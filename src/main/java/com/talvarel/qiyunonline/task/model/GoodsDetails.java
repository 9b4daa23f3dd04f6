/*
 * Model of one goods item, filled by Gson from JSON and passed between Android components as a
 * Parcelable. writeToParcel flattens the fields in a fixed sequence. The Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so both lists must change
 * together.
 */
package com.talvarel.qiyunonline.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GoodsDetails implements Parcelable {

    /**
         * uuid : 3487b093-2694-4b38-bc24-f713f11bdce0
         * created_at : 2017-06-29T08:50:14.039422203Z
         * updated_at : 2017-06-29T08:50:14.039422203Z
         * deleted_at : 2017-06-29T08:50:14.039422203Z
         * is_deleted : true
         * name : 鸿蒙+Windows10 系统加持 华为mediabook笔记本电脑
         * catetory : 4
         * lead_title : 美丽高效，贴身陪伴
         * lead_detail : 贴身陪伴，直击内心。MediaPad M3，用它一路陪伴，聆听音乐之美，届以感动无限，幸福无限！
         * price : 5999
         * price_type : 人民币
         * integral : 300
         * stock_count : 230
         * exchanged_num : 34
         * detail : 鸿蒙+Windows10 系统加持，逝彩，逝美。华为MediaPad去他的笔记本电脑。窄边框设计带来超影院视觉体验，2Kfull retina 视网膜2K高清屏。
         * status : enable
         * url : WHJanumzJQ
         */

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
        @SerializedName("tenant_id")
        public String tenantId;
        @SerializedName("name")
        public String name;
        @SerializedName("catetory")
        public int catetory;
        @SerializedName("lead_title")
        public String leadTitle;
        @SerializedName("lead_detail")
        public String leadDetail;
        @SerializedName("price")
        public double price;
        @SerializedName("price_type")
        public String priceType;
        @SerializedName("integral")
        public int integral;
        @SerializedName("detail")
        public String detail;
        @SerializedName("stock_count")
        public int stockCount;
        @SerializedName("status")
        public String status;
        @SerializedName("exchanged_num")
        public int exchangeNum;
        public String url;
        public String imgs;

        /**
         * Rebuilds an instance from a parcel by reading values in exactly the order writeToParcel
         * wrote them. A parcel has no field names, so reading out of order would assign one
         * field's value to another or misread an int as a string.
         */
        protected GoodsDetails(Parcel in) {
                uuid = in.readString();
                createdAt = in.readString();
                updatedAt = in.readString();
                deletedAt = in.readString();
                // The boolean travels as a byte: true is written as 1, and reading 1 gives 1 != 0,
                // which is true again; any nonzero byte reads as true.
                isDeleted = in.readByte() != 0;
                name = in.readString();
                catetory = in.readInt();
                leadTitle = in.readString();
                leadDetail = in.readString();
                price = in.readDouble();
                priceType = in.readString();
                integral = in.readInt();
                detail = in.readString();
                stockCount = in.readInt();
                status = in.readString();
                exchangeNum = in.readInt();
                // tenantId is read here, after exchangeNum, because writeToParcel writes it in
                // this slot, not where the field is declared.
                tenantId = in.readString();
                url = in.readString();
                imgs = in.readString();
        }

        @Override
        public int describeContents() {
                // Returns 0 because the flattened form holds no file descriptors.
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
                dest.writeInt(catetory);
                dest.writeString(leadTitle);
                dest.writeString(leadDetail);
                dest.writeDouble(price);
                dest.writeString(priceType);
                dest.writeInt(integral);
                dest.writeString(detail);
                dest.writeInt(stockCount);
                dest.writeString(status);
                dest.writeInt(exchangeNum);
                dest.writeString(tenantId);
                dest.writeString(url);
                dest.writeString(imgs);
        }

        /**
         * Android looks up this static CREATOR field to rebuild GoodsDetails instances; newArray
         * returns an array of the requested size with null slots.
         */
        public static final Parcelable.Creator<GoodsDetails> CREATOR = new Parcelable.Creator<GoodsDetails>() {
                @Override
                public GoodsDetails createFromParcel(Parcel in) {
                        return new GoodsDetails(in);
                }

                @Override
                public GoodsDetails[] newArray(int size) {
                        return new GoodsDetails[size];
                }
        };
}
