/*
 * Gson data class for one wallet transaction. It also provides a static helper that turns a type
 * code into a display label, and string constants for code values.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;

//用户交易记录实体类
public class Transaction {

    @SerializedName("type")
    public String type;

    @SerializedName("amount")
    public float amount;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("wallet_id")
    public String walletId;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("remaining_balance")
    public float remainingBalance;

    @SerializedName("trans_no")
    public String transNo;

    @SerializedName("status")
    public String status;

    @SerializedName("money_type")
    public String moneyType;

    @SerializedName("related_order_id")
    public String relatedOrderId;

    @SerializedName("inout_type")
    public String inoutType;

    @SerializedName("related_remit_record_id")
    public String relatedRemitRecordId;


    /**
     * INCOME and SALARY share "0", and OUTCOME and XIN_DOU share "1", so the string value alone
     * does not tell which pair is meant.
     */
    public static final String INCOME = "0";
    public static final String OUTCOME = "1";

    public static final String SALARY = "0";
    public static final String XIN_DOU = "1";


    /**
     * Returns a fixed label for the codes "0" to "7", and an empty string for null or any other
     * code. The null check comes first because switching on a null String throws
     * NullPointerException. Cases match by equals, so " 4" or "04" also give an empty string,
     * while "4" gives the withdrawal label.
     */
    public static String type2Description(String type) {
        String description = "";
        if (type == null) {
            return description;
        }
        switch (type) {
            case "0":
                description = "线上充值";
                break;
            case "1":
                description = "线下充值";
                break;
            case "2":
                description = "线下支付";
                break;
            case "3":
                description = "余额支付";
                break;
            case "4":
                description = "提现";
                break;
            case "5":
                description = "工资收入";
                break;
            case "6":
                description = "薪豆收入";
                break;
            case "7":
                description = "转账";
                break;
        }

        return description;
    }
}
