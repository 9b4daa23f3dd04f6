/*
 * Gson model of one legion's standing: member count, leader, points, win, loss and draw counts,
 * ranking, and its member list. Unlike the parceled models it does not implement Parcelable.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LegionDetailsBean {

        /**
         * uuid : 0b6d1123-3d2d-46fa-9b47-3d03779b7fa0
         * created_at : 2017-06-15T08:55:19.660373337Z
         * updated_at : 2017-06-15T08:55:26.273487153Z
         * meber_acount : 3
         * leader : 12
         * point : 90174
         * win : 3
         * loss : 1
         * draw : 1
         * ranking : 2
         */

        @SerializedName("uuid")
        public String uuid;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("name")
        public String name;
        @SerializedName("meber_acount")
        public int meberAcount;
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
        @SerializedName("tenant_id")
        public String tenantId;
        /**
         * Each member is parsed into a full LegionMembersBean, unlike
         * LegionWarDetails.LegionsBean, whose members are plain id strings.
         */
        @SerializedName("members")
        public List<LegionMembersBean> members;
}
