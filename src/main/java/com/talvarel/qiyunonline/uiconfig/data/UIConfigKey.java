/*
 * Code values matched against UIConfig.code; for example, LAUNCH selects the launch-image entry in
 * the repository.
 */
package com.talvarel.qiyunonline.uiconfig.data;

public class UIConfigKey {

    public static final String WORK = "work";
    public static final String ATTENDANCE = "attendance";
    public static final String TASK = "task";
    public static final String APPROVAL = "approval";
    public static final String NOTIFY = "notify";
    // 启动
    public static final String LAUNCH = "launch";
    // 通讯录
    public static final String CONTACT = "contact";
    // 百科
    public static final String ENCYCLOPAEDIA = "encyclopaedia";

    // 工资条
    public static final String SALARY_BAR = "salary_bar";

    // 社保
    public static final String SOCIAL_SECURITY = "social_security";

    // 商户
    public static final String MALL = "mall";

    // 我的界面
    public static final String MINE = "mine";

    /**
     * These four are aliases of MINE, so checks for any of them look up the same "mine" entry and
     * cannot be told apart by code.
     */
    public static final String SYSTEM_MESSAGE = MINE;
    public static final String POINT = MINE;
    public static final String FILE_SHARE = MINE;
    public static final String ANNOUNCEMENT = MINE;
}
