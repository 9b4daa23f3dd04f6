/*
 * Gson data class whose six string fields map to the listed JSON keys. It has no constructor or
 * logic, so callers set each field themselves and any field left unset stays null.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

//开户请求实体类
public class OpenAccountRequest {

    @SerializedName("username")
    public String username;

    @SerializedName("bind_mobile")
    public String bindMobile;

    @SerializedName("pay_pwd")
    public String payPwd;

    @SerializedName("id_card_no")
    public String idCardNo;

    @SerializedName("job_type")
    public String jobType;

    @SerializedName("id_card_expire")
    public String idCardExpire;
}
