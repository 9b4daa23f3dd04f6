/*
 * Plain Gson data class whose string fields map to the listed JSON keys; it has no logic.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

public class BindBankCardRequest {

    @SerializedName("bank_account_id")
    public String bankAccountId;

    @SerializedName("username")
    public String username;

    @SerializedName("id_card_no")
    public String idCardNo;

    @SerializedName("bank_card_no")
    public String bankCardNo;

    @SerializedName("bind_mobile")
    public String bindMobile;

    @SerializedName("branch_bank")
    public String branchBank;

    @SerializedName("branch_province_city")
    public String subBranchBankDistrict;

    @SerializedName("subbranch_bank")
    public String subBranchBank;

    public String bank;
}
