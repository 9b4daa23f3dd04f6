package com.talvarel.qiyunonline.auth.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of POST auth/tokens. grant_type picks which other fields count: "smscode" sends
 * user (the mobile) and code, "password" sends user and password, "refresh_token" sends
 * refresh_token and account (the tenant to sign in to). Unset fields are left out of the JSON.
 */
public class AuthToken {

    /**
     * The JSON names are part of the request. Renaming a field without a SerializedName, like the
     * four below, changes the name that is sent.
     */
    @SerializedName("grant_type")
    private String grantType;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Sent under its field name; the same holds for user, code and password.
     */
    private String account;

    private String user;

    private String code;

    private String password;

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
