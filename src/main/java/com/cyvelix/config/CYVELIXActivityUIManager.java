/*
 * Static holder for the two UI config objects a host can register. Each setter replaces the stored
 * object, and each getter returns the last one set. Readers must handle null, because nothing is
 * stored until a setter runs.
 */
package com.cyvelix.config;

/**
 * 宿主登记的界面配置；未登记时为 null，界面使用布局里的样式
 */
public class CYVELIXActivityUIManager {

    private static KF5ActivityUIConfig kf5ActivityUIConfig;
    private static FeedBackDetailsActivityUIConfig feedBackDetailsActivityUIConfig;

    public static KF5ActivityUIConfig getKF5ActivityUIConfig() {
        return kf5ActivityUIConfig;
    }

    public static void setKF5ActivityUIConfig(KF5ActivityUIConfig config) {
        kf5ActivityUIConfig = config;
    }

    public static FeedBackDetailsActivityUIConfig getFeedBackDetailsActivityUIConfig() {
        return feedBackDetailsActivityUIConfig;
    }

    public static void setFeedBackDetailsActivityUIConfig(FeedBackDetailsActivityUIConfig config) {
        feedBackDetailsActivityUIConfig = config;
    }
}
