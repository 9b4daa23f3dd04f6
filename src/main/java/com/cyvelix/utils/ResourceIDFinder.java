/*
 * Looks up resource ids by name and type in the package of the context stored by init. Before
 * init, or with a null name, every lookup returns 0.
 */
package com.cyvelix.utils;

import android.content.Context;

/**
 * 按名称查找资源 id（SDK 的资源合并在宿主应用的包里）；找不到或未初始化时返回 0
 */
public class ResourceIDFinder {

    private static Context appContext;
    private static String packageName;

    /**
     * 反馈界面创建时调用一次
     */
    public static void init(Context context) {
        // The application context is kept when available, so the static field does not hold on to
        // an Activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        packageName = appContext.getPackageName();
    }

    private static int getResID(String name, String type) {
        if (appContext == null || name == null) {
            return 0;
        }
        // getIdentifier also returns 0 when nothing matches the name and type.
        return appContext.getResources().getIdentifier(name, type, packageName);
    }

    public static int getResLayoutID(String name) {
        return getResID(name, "layout");
    }

    public static int getResDrawableID(String name) {
        return getResID(name, "drawable");
    }

    public static int getResIdID(String name) {
        return getResID(name, "id");
    }

    public static int getResStringID(String name) {
        return getResID(name, "string");
    }
}
