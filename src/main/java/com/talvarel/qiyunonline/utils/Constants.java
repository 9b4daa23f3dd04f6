/*
 * Holds the shared codes the app compares by string equality, grouped into nested classes by
 * subject: message channels, approval and task states, business types, preference keys, MIME types
 * and attendance settings. Many values act as keys or status codes, so changing an existing value
 * breaks matching against anything already written under the old one.
 */
package com.talvarel.qiyunonline.utils;

/**
 * 这个类中放的是全局的工具类或者常量
 */
public class Constants {

    public static final int MAX_HEIGHT = 1280;
    public static final int MAX_WIDTH = 720;
    public static final int PAGE_SIZE = 20;
    public static final String COMPANY_ALL = "company_all";
    public static final String DEPARTMENT_MEMBER = "department_member";
    public static final String DEPARTMENT_FILE = "department_file";
    public static final String TEAM_GROUP = "team_group";
    public static final String PERSONAL = "personal";
    public static final String REPORTING_TO = "reporting_to";
    public static final String MANUAL_SPECIFY = "manual_specify";
    public static final String FORM="form";
    public static final String OFFER_PATH_TAG = "/offer/";
    /**
     * Not final, unlike its neighbours, so code may reassign it at runtime; 3600 is one hour.
     */
    public static long OSS_EXPIRE = 3600; //second
    public static final String UESER_IMAGE="user_image";
    public static final String PUT_OBJECT="put_object";
    public static final String GET_OBJECT="get_object";

    /**
     * SimpleDateFormat pattern with a literal T between date and time; in that class ZZ prints the
     * zone as a four-digit offset such as +0800, without a colon.
     */
    public static final String ISO8601_FORMATTER = "yyyy-MM-dd'T'HH:mm:ssZZ";
    /**
     * Same text as Channel.WORK_LOG and Message.WORK_LOG, so the three match each other in
     * equality checks.
     */
    public static final String WORK_LOG = "worklog";
    /**
     * OFFSET and LIMIT describe a first window of items 0 to 19; LIMIT and PAGE_SIZE are both 20.
     */
    public static final int OFFSET = 0;
    public static final int LIMIT = 20;

    /**
     * 每月金额自动问题支付门限
     */
    public static final int AA_PAY_MAX_AMOUNT = 5000;
    public static final String IN_SERVICE = "in-service";
    public static final String PROBATION = "probation";



    /**
     * Channel keys; ChannelCh holds a Chinese display label under each same field name, for
     * example OTHERS there reads as system messages.
     */
    public static class Channel {
        public static final String WORK_LOG = "worklog";
        public static final String APPROVAL = "approval";
        public static final String TASK = "task";
        public static final String ANNOUNCEMENT = "announcement";
        public static final String OTHERS = "others";
    }

    /**
     * Not static, so an inner class, yet its fields are compile-time constants and can be read as
     * Constants.TaskSchedule.ACCEPTED without a Constants instance.
     */
    public class TaskSchedule {
        public static final String ACCEPTED = "accepted";
        public static final String REJECTED = "rejected";
        public static final String FINISHED = "finished";
        public static final String CANCELLED = "cancelled";
    }

    public static class Message {
        public static final String ANNOUNCEMENT = "announcement";
        public static final String WORK_LOG = "worklog";
        public static final String APPROVAL = "approval";
        public static final String CHAT_MESSAGE = "chat";
    }

    /**
     * Preference key names; changing one leaves values saved under the old key unreachable.
     */
    public static class Pref {
        public static final String signature = "signature"; //用户签名, 保存到preferences
        public  final static String login_session = "login_session";
        public  final static String mobile = "mobile";
        public static final String wallet_id = "wallet_id";
        public static final String wallet_status = "wallet_status";
        public static final String first_launch = "first_launch";
        public static final String show_balance = "show_balance";
        public static final String whether_fingerprint = "whether_fingerprint";
    }

    public static class SendStatus {
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";
        public static final String SENDING = "sending";
    }

    /**
     * CANCELLED and REJECTED have the same text as in TaskSchedule, so a bare string cannot tell
     * which group it came from.
     */
    public static class Approval {
        public static final String INITIAL = "initial";
        public static final String APPROVING = "approving";
        public static final String APPROVING_AND_SPECIFY_APPROVER = "approving_and_specify_approver";
        public static final String APPROVED = "approved";
        public static final String CANCELLED = "cancelled";
        public static final String TRANSFER = "transfer";
        public static final String REJECTED = "rejected";
        public static final String WAIT_CC_NOTICE = "wait_cc_notice";
        public static final String CC_NOTICE = "cc_notice";
    }

    public static class ChannelCh {
        public static final String WORK_LOG = "日志消息";
        public static final String APPROVAL = "审批消息";
        public static final String TASK = "任务和日程消息";
        public static final String ANNOUNCEMENT = "公告";
        public static final String OTHERS = "系统消息";
    }

    public static class BizType {
        public static final String NOTICE = "notice";
        public static final String TASK = "task";
        public static final String SCHEDULE = "schedule";
        public static final String PAYROLL_RECORD = "payroll_record";
        public static final String ANNOUNCEMENT = "announcement";
        public static final String APPROVAL = "approval";
        public static final String EMPLOYEE_UPDATE = "employee_update";
        public static final String TEXT = "text";
        public static final String FILE = "file";
        public static final String ACTIVE_SYNC = "active_sync"; //启动后推送所有数据
    }

    public static class BizSubType {
        public static final String ORGANIZATION = "organization";
        public static final String EMPLOYEE = "employee";
        public final static String NOTIFICATION = "notification";
        public final static String GROUP_NOTICE = "group_notice";
        public final static String TEAM_PK = "team_pk";
        public final static String TASK_POINT = "task_point";
        public final static String HONOR_NOTICE = "honor_notice";
        public final static String OTHER_HONOR_NOTICE = "other_honor_notice";
    }

    /**
     * MIME strings; MimeType.getIconByMime matches ZIP as a substring, and IMAGE covers only JPEG.
     */
    public static class File {
        public final static String IMAGE = "image/jpeg";
        public final static String PDF = "application/pdf";
        public final static String ZIP = "application/zip";
        public final static String PPT = "application/vnd.ms-powerpoint";
        public final static String WORD = "application/msword";
    }

    public static class Attendance {
        public final static int POI_PAGE_SIZE=20;
        public final static int POI_RADIUS=1000;
        /**
         * One string of 20 category names separated by vertical bars, so no single name may
         * contain a bar.
         */
        public final static String POI_CATEGORY="汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    }

    public static class FaceId {
        /**
         * Integer codes for the two sides of an identity card: 0 front, 1 back.
         */
        public final static int ID_CARD_FRONT_SIDE = 0;
        public final static int ID_CARD_BACK_SIDE = 1;
    }
}
