/*
 * Gson data class holding the old and new payment passwords; the constructor stores both as given,
 * with no check for null or empty values.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class ChangePaymentPwdRequest {

    @SerializedName("old_pay_pwd")
    public String oldPayPwd;

    @SerializedName("new_pay_pwd")
    public String newPayPwd;

    public ChangePaymentPwdRequest(String oldPayPwd, String newPayPwd) {
        this.oldPayPwd = oldPayPwd;
        this.newPayPwd = newPayPwd;
    }
}
