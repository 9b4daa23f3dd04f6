/*
 * Gson request body for exchanging goods: quantity, points, price, remarks and delivery method for
 * one goods id.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

public class ExchangeRequest {

    /**
     * goods_id : 62d92d01-a434-480a-ce75-ef06aug81996
     * goods_num : 1
     * integral : 200
     * price:100
     * remarks: "hmhm"
     * delivery_method:"home"
     */

    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_num")
    public int goodsNum;
    /**
     * score is sent under the key integral, matching ExchangeRecord's mapping.
     */
    @SerializedName("integral")
    public int score;
    @SerializedName("price")
    public double price;
    @SerializedName("remarks")
    public String remarks;
    @SerializedName("delivery_method")
    public String deliveryMethod;
}
