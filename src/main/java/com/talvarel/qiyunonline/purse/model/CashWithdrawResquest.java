/*
 * Gson data class with the same four JSON keys as WithdrawCashRequest; amount is a double and the
 * rest are strings.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class CashWithdrawResquest {

    @SerializedName("type")
    public String type;

    @SerializedName("bank_card_id")
    public String bankCardId;

    @SerializedName("pay_pwd")
    public String payPwd;

    @SerializedName("amount")
    public double amount;
}
