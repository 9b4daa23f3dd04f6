/*
 * Gson-mapped wallet transaction returned for a transfer, with transaction number, direction,
 * type, money type, amount, remaining balance, status, comment, counterpart, related order and
 * remittance ids, and timestamps.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;

public class TransferResponse {

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("wallet_id")
    public String walletId;
    @SerializedName("trans_no")
    public String transNo;
    @SerializedName("inout_type")
    public String inoutType;
    @SerializedName("type")
    public String type;
    @SerializedName("money_type")
    public String moneyType;
    /**
     * Primitive float, unlike the boxed Float in the request, so a missing amount key reads as 0.0
     * rather than null.
     */
    @SerializedName("amount")
    public float amount;
    /**
     * Also primitive, so an absent remaining_balance likewise reads as 0.0.
     */
    @SerializedName("remaining_balance")
    public float remainingBalance;
    @SerializedName("status")
    public String status;
    @SerializedName("comment")
    public String comment;
    @SerializedName("counterpart")
    public String counterpart;
    @SerializedName("related_order_id")
    public String relatedOrderId;
    @SerializedName("related_remit_record_id")
    public String relatedRemitRecordId;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
}
