/*
 * Gson data class with a record id, timestamps, amount and transaction number, like
 * CashWithdrawResponse except that amount is a double and so holds fractional values.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawCashResponse {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("amount")
    public double amount;

    @SerializedName("trans_no")
    public String transNo;
}
