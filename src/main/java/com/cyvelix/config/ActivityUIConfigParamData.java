/*
 * Default colours and text sizes that the UI config classes copy into their fields. The fields are
 * public static and not final, so any code can reassign them.
 */
package com.cyvelix.config;

import android.graphics.Color;

/**
 * 界面配置的默认值：配置值与默认值相同时界面保持布局里的样式
 */
public class ActivityUIConfigParamData {

    public static int TITLEBAR_BG = Color.parseColor("#2B2B2B");
    public static int ET_CONTENT_TEXT_COLOR = Color.parseColor("#333333");
    public static int ET_HINT_TEXT_COLOR = Color.parseColor("#999999");
    public static int TV_TITLE_TEXT_SIZE = 22;
    public static int TV_RIGHT_VIEW_TEXT_SIZE = 20;
    public static int ET_TEXT_SIZE = 18;
}
