/*
 * Name of the per-tenant file that holds the downloaded launch image.
 */
package com.talvarel.qiyunonline.uiconfig.config;

public class Constants {

    // 关于启动图片的常量
    public static final String LAUNCH_IMAGE = "launch_image.jpeg";
}
