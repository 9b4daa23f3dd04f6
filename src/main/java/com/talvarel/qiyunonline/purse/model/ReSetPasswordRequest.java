/*
 * Gson data class pairing a payment password with a bank account id.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class ReSetPasswordRequest {

    @SerializedName("pay_pwd")
    public String payPwd;

    @SerializedName("bank_account_id")
    public String bankAccountId;
}
