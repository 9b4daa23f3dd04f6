/*
 * Reads and writes the SDK's private SharedPreferences file. It stores the three UserInfo fields
 * as a group, plus the ticket server address. Missing user fields come back as empty strings, and
 * a missing address comes back as DEFAULT_HELP_ADDRESS.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelix.model.UserInfo;

/**
 * 反馈 SDK 的本地设置：当前用户与工单服务器地址
 */
public class SDKPreference {

    private static final String PREFS_NAME = "cyvelix_sdk";
    private static final String KEY_NAME = "user_name";
    private static final String KEY_EMAIL = "user_email";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_HELP_ADDRESS = "help_address";
    /**
     * 工单服务器的默认地址，可用系统属性 cyvelix.host 改写（如测试时指向本机）
     */
    public static final String DEFAULT_HELP_ADDRESS = System.getProperty("cyvelix.host", "https://support.cyvelix.example");

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = prefs(context);
        // A fresh UserInfo is built on each call, so changing it affects nothing until
        // saveUserInfo is called.
        UserInfo userInfo = new UserInfo();
        userInfo.name = sp.getString(KEY_NAME, "");
        userInfo.email = sp.getString(KEY_EMAIL, "");
        userInfo.userToken = sp.getString(KEY_TOKEN, "");
        return userInfo;
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // apply writes to disk in the background, but the in-memory values change at once, so a
        // following getUserInfo in the same process already sees them.
        prefs(context).edit()
                .putString(KEY_NAME, userInfo.name)
                .putString(KEY_EMAIL, userInfo.email)
                .putString(KEY_TOKEN, userInfo.userToken)
                .apply();
    }

    public static String getHelpAddress(Context context) {
        // The system property is read once, when the class loads. A saved address always takes
        // precedence over it.
        return prefs(context).getString(KEY_HELP_ADDRESS, DEFAULT_HELP_ADDRESS);
    }

    public static void saveHelpAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_HELP_ADDRESS, address).apply();
    }
}
