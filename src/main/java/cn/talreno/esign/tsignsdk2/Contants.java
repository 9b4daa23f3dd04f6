/*
 * Shared constants for the SDK: Activity request codes, Intent and Bundle key strings, server
 * error codes and JSON field names, and numeric or string codes for documents, signing,
 * authentication, seals and real-name status. The int and String values are compile-time
 * constants, so Java copies them into each class that reads them, and a changed value reaches
 * those classes only after they are recompiled. Several groups hold their codes as strings, so
 * they must be compared with equals rather than ==.
 */
package cn.talreno.esign.tsignsdk2;

public class Contants {

	/**
	 * The request codes are written in hex and take the distinct values 0x6F to 0x77 (111 to 119),
	 * one per code, so that onActivityResult can tell the results apart; they are declared out of
	 * numeric order.
	 */
	public static final int REQUEST_CAMERA_SETHEAD_CODE = 0x76;
	public static final int REQUEST_CAMERA_SIGN = 0x73;
	public static final int REQUEST_CODE_ADD_RECEIVER = 0x6F;
	public static final int REQUEST_CODE_CREATE_HAND_SIGN = 0x74;
	public static final int REQUEST_CODE_DOCUMENT_REVIEW = 0x70;
	public static final int REQUEST_HAND_SIGN = 0x71;
	public static final int REQUEST_IMAGE_SETHEAD_CODE = 0x75;
	public static final int REQUEST_OPEN_FILE_EXPLORE = 0x72;
	public static final int REQUEST_SETHEAD_FINISH_CODE = 0x77;
	public static final String REG_CHECK_CODE = "check_code";
	public static final String USER_NAME = "user_name";
	public static final String USER_EMAIL = "user_email";
	/**
	 * Server error codes; TESeal reports a failed token request by putting its error code under
	 * the ERR_CODE key below.
	 */
	public static final int ERR_USER_NO_EXIST = 1007;
	public static final int ERR_TOKEN_NO_EXIST = 5004;
	public static final int ERR_TOKEN_INVALID = 1030;
	public static final int ERR_TOKEN_NULL = 5001;
	/**
	 * JSON field names; TESeal's login path fills ERR_CODE and MSG when it builds the error object
	 * passed to SealCallbacks.notifyError.
	 */
	public static final String ERR_CODE = "errCode";
	public static final String ERR_SHOW = "errShow";
	public static final String MSG = "msg";
	public static final String TOKEN = "token";
	/**
	 * Email-binding states run from 1 to 4, and no state uses 0.
	 */
	public static final int SET_EMAIL_STATUS_NOT_SENT = 1;
	public static final int SET_EMAIL_STATUS_SENT = 2;
	public static final int SET_EMAIL_STATUS_NOT_PASSWORD = 3;
	public static final int SET_EMAIL_STATUS_AUTHENTICATED = 4;
	public static final String DOCUMENT_IMAGE_FILE_REVIEW = "image_file_review";
	public static final String DOCUMENT_IMAGE_URLS_REVIEW = "image_file_url_review";
	public static final String DOCUMENT_IMAGE_URL = "image_file_url";
	public static final String DOCUMENT_FILE = "doc_file";
	public static final String DOCUMENT_ID = "doc_id";
	public static final String DOCUMENT_NAME = "doc_name";
	public static final String DOCUMENT_PHONE = "doc_phone";
	public static final String DOCUMENT_TIME_STRING = "doc_time_string";
	public static final String DOCUMENT_TIME = "doc_time";
	public static final String DOCUMENT_RECIPIENTS = "doc_recipients";
	public static final String DOCUMENT_SENDER = "doc_sender";
	public static final String DOCUMENT_MARK_READ = "doc_mark_read";
	public static final String DOCUMENT_READ_ONLY = "doc_read_only";
	public static final String DOCUMENT_TYPE = "doc_type";
	public static final String DOCUMENT_ALL = "doc_all_info";
	public static final String DOCUMENT_SIGNER_LIST = "doc_signer_list";
	public static final String DOCUMENT_OSS_KEY = "doc_osskey";
	public static final String DOCUMENT_FIRST_PAGE_IMG_PATH = "doc_first_page_path";
	/**
	 * HTTPS begins with HTTP, so a prefix check against HTTP also matches https URLs; test HTTPS
	 * first when the two must be told apart. OSS_LARGE does not start with OSS because the fourth
	 * character differs, so neither storage scheme matches the other's prefix.
	 */
	public static final String HTTPS = "https";
	public static final String HTTP = "http";
	public static final String OSS_LARGE = "oss_large://";
	public static final String OSS = "oss://";
	public static final String PASSWD_TYPE = "passwd_type";
	public static final String USER_LOGO_OSS_KEY = "logo";
	/**
	 * Each numeric document type from 1 to 5 is paired with a string key whose constant name ends
	 * in an underscore.
	 */
	public static final int DOC_TYPE_DARFT = 1;
	public static final String DOC_TYPE_DARFT_ = "doc_type_darft";
	public static final int DOC_TYPE_COMPLETE = 2;
	public static final String DOC_TYPE_COMPLETE_ = "doc_type_complete";
	public static final int DOC_TYPE_CLOUD = 3;
	public static final String DOC_TYPE_CLOUD_ = "doc_type_cloud";
	public static final int DOC_TYPE_WAIT_FOR_ME = 4;
	public static final String DOC_TYPE_WAIT_FOR_ME_ = "doc_type_wait_for_me";
	public static final int DOC_TYPE_WAIT_FOR_TA = 5;
	public static final String DOC_TYPE_WAIT_FOR_TA_ = "doc_type_wait_for_me";
	/**
	 * SIGN_PWD and SIGN_PASS share the value 1, so one switch cannot list both as separate case
	 * labels.
	 */
	public static final int SIGN_PWD = 1;
	public static final int SIGN_PASS = 1;
	public static final int SIGN_WAIT = 2;
	public static final int SIGN_REFUSE = 3;
	/**
	 * Authentication and login types are string codes declared out of numeric order (EMAIL_PWD is
	 * "3", MOBILE_PWD "4"), so compare them with equals.
	 */
	public static final String AUTH_TYPE_MOBILE_CHECK = "1";
	public static final String AUTH_TYPE_MOBILE_MSG_AUTH = "2";
	public static final String AUTH_TYPE_MOBILE_PWD = "4";
	public static final String AUTH_TYPE_EMAIL_PWD = "3";
	public static final String LOGIN_TYPE_USERNAME_PASSWORD = "0";
	public static final String LOGIN_TYPE_MOBILE_CHECK = "3";
	/**
	 * Two seal-type families share this prefix: these ints (1 to 3) and the string codes further
	 * down ("0" to "3"). A value from one family never equals one from the other, because the int
	 * 1 and the string "1" do not match.
	 */
	public static final int SEAL_TYPE_ORG = 1;
	public static final int SEAL_TYPE_LEGAL = 2;
	public static final int SEAL_TYPE_PERSON = 3;
	public static final int LOGIN_PWD = 0;
	public static final String SEAL_DATA = "sealData";
	public static final String SEAL_TYPE_HAND = "0";
	public static final String SEAL_TYPE_TEMPLATE = "2";
	public static final String SEAL_TYPE_DEFAULT = "1";
	public static final String SEAL_TYPE_HISTORY = "3";
	public static final int SIGN_CREATE_TEMPLETE = 1;
	public static final int SIGN_CREATE_PIC = 2;
	public static final int SIGN_CREATE_HAND = 3;
	/**
	 * The password bounds are shorts; they widen to int on their own when compared with
	 * String.length().
	 */
	public static final short PWD_MIN_LENGTH = 6;
	public static final short PWD_MAX_LENGTH = 15;
	public static final String INTENT_HAND_SIGN_FILE_PATH = "hand_sign_file_path";
	public static final String INTENT_SEAL_IMG_ID = "seal_img_id";
	public static final String INTENT_SEAL_IMG_X = "seal_img_x";
	public static final String INTENT_SEAL_IMG_Y = "seal_img_y";
	public static final String INTENT_PAGE_NUM = "page_number";
	public static final String PERSONTASK ="person";
	public static final String INTENT_SIGN_POSITION = "sign_position";
	public static final String INTENT_FILE_PATH = "file_path";
	/**
	 * INTENT_DOC_ID has the same text as DOCUMENT_ID, so putting both into one Intent or Bundle
	 * stores a single entry, and the later put wins.
	 */
	public static final String INTENT_DOC_ID = "doc_id";
	public static final String INTENT_DOC_TYPE = "i_doc_type";
	public static final String INTENT_SIGN_EMAIL = "sign_email";
	public static final String INTENT_ID_CARD = "id_card";
	public static final String INTENT_IS_SEND_MSG = "is_send_msg";
	public static final String INTENT_WEEK_TIME_PICKER_WEEK = "week";
	public static final String INTENT_WEEK_TIME_PICKER_TIME = "time";
	// 默认印章标记
	public static final int DEFAULT_SEAL_FLAG = 1;
	/**
	 * Together with DEFAULT_SEAL_FLAG, this forms the 1/0 marker for the default seal.
	 */
	public static final int UN_DEFAULT_SEAL_FLAG = 0;
	/**
	 * Real-name status codes as strings. From UNTREATED onward, each HALF_ variant is its base
	 * code plus ten (2 becomes 12, 5 becomes 15), while HALF_UNAPPLY "8" and PASSED "9" sit
	 * outside that pattern.
	 */
	public static final String REAL_AUTH_UNAPPLY = "1";
	public static final String REAL_AUTH_UNTREATED = "2";
	public static final String REAL_AUTH_REFUSE = "3";
	public static final String REAL_AUTH_UNPASSED_WAIT_PAY = "4";
	public static final String REAL_AUTH_UNPASSED_PAYED = "5";
	public static final String REAL_AUTH_HALF_UNAPPLY = "8";
	public static final String REAL_AUTH_PASSED = "9";
	public static final String REAL_AUTH_HALF_UNTREATED = "12";
	public static final String REAL_AUTH_HALF_REFUSE = "13";
	public static final String REAL_AUTH_HALF_UNPASSED_WAIT_PAY = "14";
	public static final String REAL_AUTH_HALF_UNPASSED_PAYED = "15";
	//印章颜色
	public static final int PENCOLOR_RED = 1;
	public static final int PENCOLOR_BLUE = 2;
	public static final int PENCOLOR_BLACK =3;


	/**
	 * Eight question prompts in fixed order. The array reference is final but its elements are
	 * not, so any code can overwrite an entry, and every reader then sees the change.
	 */
	public static final String[] Questions = new String[]{"我爸爸的名字","我妈妈的名字","我初中班主任的名字","我最喜欢的电影","我妻子的名字","我老公的名字","我的出生地","我小学的校名"};


	/**
	 * Region codes cover 0 to 4 with no gaps but are declared out of order: DA_LU 0, HONGKONG 1,
	 * AO_MEN 2, TAIWAN 3, FOREIGN 4.
	 */
	public static final int HONGKONG = 1;
	public static final int DA_LU = 0;
	public static final int TAIWAN = 3;
	public static final int AO_MEN =2;
	public static final int FOREIGN = 4;




	/**
	 * 0x10001 is 65537, above every other error code listed here, so it cannot collide with them.
	 */
	public static final int ERR_DEVICE_ID_INVALID = 2022;
	public static final int ERR_DOCUMENT_NO_RESPONSE = 0x10001;

}
