/*
 * Gson data class holding a record id, string timestamps, an integer amount and a transaction
 * number.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class CashWithdrawResponse {
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("amount")
    public int amount;

    @SerializedName("trans_no")
    public String transNo;
}
