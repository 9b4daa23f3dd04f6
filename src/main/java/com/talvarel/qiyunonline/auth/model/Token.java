/*
 * Session data returned by login: access and refresh tokens, user, tenant and employee details,
 * roles, and a catalog of service endpoints keyed by name. save writes the whole object as JSON
 * into preferences under login_session, with the mobile number stored separately under mobile.
 * getToken reads that JSON back into a new Token on each call. LoginRepository saves every token a
 * login emits before using its ids.
 */
package com.talvarel.qiyunonline.auth.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class Token {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("company_name")
    public String companyName;

    @SerializedName("company_logo")
    public String companyLogo;

    @SerializedName("company_short_name")
    public String companyShortName;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("employee_id")
    public String employeeId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_mobile")
    public String userMobile;

    public String account;

    @SerializedName("user_sex")
    public String userSex;

    @SerializedName("employee_status")
    public String employeeStatus;

    /**
     * Kept as a String, not a boolean, so it holds whatever text the server sends for has_pwd.
     */
    @SerializedName("has_pwd")
    public String hasPassword;

    @SerializedName("expires_in")
    public int expiresIn;

    @SerializedName("user_status")
    public String userStatus;

    public List<String> roles;

    @SerializedName("service_catalog")
    public Map<String,Endpoint> serviceCatalog;

    /**
     * Internal and public address of one service in serviceCatalog.
     */
    public static class Endpoint{

        @SerializedName("internal_endpoint")
        public String internalEndpoint;

        @SerializedName("public_endpoint")
        public String publicEndpoint;
    }

    /**
     * Values used for employeeStatus.
     */
    public static final String ONBOARDING = "onboarding";
    public static final String ACTIVE ="active";

    /**
     * Serializes every field, including roles and the endpoint map, with a new Gson and writes
     * both keys in one commit, so the stored mobile and session come from the same token.
     */
    public void save(Context context){

        Gson gson = new Gson();
        String json = gson.toJson(this);
        PreferencesUtils.editor(context)
                .putString("mobile",this.userMobile)
                .putString("login_session", json)
                .commit();
    }

    public static Token getToken(Context context){
        // Reading through the application context lets any Context be passed in.
        String json = PreferencesUtils.getString(context.getApplicationContext(), "login_session");
        Token token = new Gson().fromJson(json, Token.class);
        // Gson returns null when the stored JSON is null or empty, as before any save; the case is
        // reported to analytics with the raw JSON and logged, and null is still returned, so
        // callers must check for it.
        if(token == null){
            MobclickAgent.reportError(context,"Token为null\n"+json);
            Logger.e("TokenNull","Token为null\n" + json);
            Logger.e("json",""+ TextUtils.isEmpty(json));
        }
        return token;
    }
}
