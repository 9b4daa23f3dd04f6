/*
 * Gson data class holding a type, a bank card id, a payment password and a double amount, under
 * the same keys as CashWithdrawResquest.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawCashRequest {

    @SerializedName("type")
    public String type;

    @SerializedName("bank_card_id")
    public String bankCardId;

    @SerializedName("pay_pwd")
    public String payPwd;

    @SerializedName("amount")
    public double amount;
}
