/*
 * Gson-mapped transfer order giving the recipient user id, amount, comment and payment password.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;

public class TransferRequest {
    @SerializedName("to_user_id")
    public String toUserId;
    /**
     * Boxed Float, so it can be null, and Gson by default then leaves the amount key out of the
     * output.
     */
    @SerializedName("amount")
    public Float amount;
    @SerializedName("comment")
    public String comment;

    @SerializedName("pay_pwd")
    public String payPwd;
}
