/*
 * Gson maps token and user_id; LoginRepository passes the token to RongIMClient.connect.
 */
package com.talvarel.qiyunonline.auth.model;

import com.google.gson.annotations.SerializedName;

public class MessageServerToken {

    public String token;

    @SerializedName("user_id")
    public String userId;
}
