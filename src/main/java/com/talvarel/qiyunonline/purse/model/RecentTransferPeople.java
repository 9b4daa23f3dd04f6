/*
 * Gson data class linking two wallets and two users, with string timestamps.
 */
package com.talvarel.qiyunonline.purse.model;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.provider.User;

//最近转账人实体类
public class RecentTransferPeople {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("from_wallet_id")
    public String fromWalletId;//wallet.uuid

    @SerializedName("to_wallet_id")
    public String toWalletId;//wallet.uuid

    public User toUser;//目标用户的信息

    @SerializedName("from_user_id")
    public String fromUserId;

    @SerializedName("to_user_id")
    public String toUserId;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;
}
