/*
 * Gson data class with the same JSON keys as PayDetailsBean apart from members; it serves as the
 * element type of PayDetailsBean.members.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class PayerInfo {

    @SerializedName("total_cost")
    public int totalCost;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("title")
    public String title;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("status")
    public String status;

    @SerializedName("created_at")
    public String createdAt;
}
