/*
 * Gson data class for a record with a title, status, integer total and a list of PayerInfo
 * entries.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayDetailsBean {

    @SerializedName("uuid")
    public String uuid;

    /**
     * Gson matches this key character for character.
     */
    @SerializedName("total_cost")
    public int totalCost;

    public List<PayerInfo> members;

    @SerializedName("title")
    public String title;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("status")
    public String status;

    @SerializedName("created_at")
    public String createdAt;
}
