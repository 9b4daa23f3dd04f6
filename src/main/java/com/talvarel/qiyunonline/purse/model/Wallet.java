/*
 * Gson data class for a wallet's owner, its cash and xindou balances, identity details and status,
 * all read under the listed JSON keys. The two balances are floats and every other field is a
 * string.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class Wallet {

    @SerializedName("owner_id")
    public String ownerId;//用户的id 用户的uuid

    /**
     * The balances are primitive floats, so a missing JSON key leaves them at 0, not null.
     */
    @SerializedName("money_balance")
    public float moneyBalance;//当前用户的现金余额

    @SerializedName("id_card_no")
    public String idCardNo;//身份证号码

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("bind_mobile")
    public String bindMobile;//所绑定的手机号码

    @SerializedName("job_type")
    public String jobType;//工作类型

    @SerializedName("back_id_card_copy")
    public String backIdCardCopy;//证件反面照存放路径

    @SerializedName("xindou_balance")
    public float xindouBalance;//当前用户的薪豆余额

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("front_id_card_copy")
    public String frontIdCardCopy;//证件正面照存放路径

    @SerializedName("type")
    public String type;//当前钱包类型

    @SerializedName("uuid")
    public String uuid;//当前钱包标识的UUID

    @SerializedName("username")
    public String username;//用户真实姓名

    @SerializedName("status")
    public String status;//钱包状态
}
