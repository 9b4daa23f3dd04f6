/*
 * Gson model of one goods exchange record as returned from the server, with timestamps typed as
 * Joda DateTime rather than strings.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ExchangeRecord {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_imgs")
    public String goodsImages;
    @SerializedName("goods_num")
    public int goodsNum;
    /**
     * The Java name score maps to the JSON key integral, the same pairing ExchangeRequest uses.
     */
    @SerializedName("integral")
    public int score;
    @SerializedName("price")
    public double price;
    @SerializedName("employee_id")
    public String employeeId;
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @SerializedName("created_at")
    public DateTime createdAt;
    @SerializedName("updated_at")
    public DateTime updatedAt;
    @SerializedName("deleted_at")
    public DateTime deletedAt;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("delivery_method")
    public String deliveryMethod;
    public String remarks;
    /**
     * Initialised so that a new record's status is non-null until something assigns it.
     */
    public String status = "";
}
