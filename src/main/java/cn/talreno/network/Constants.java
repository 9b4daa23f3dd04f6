/*
 * Holds the no-network error code and the string keys for upload and signing parameters. Each
 * key's text equals its constant name, except the file-path key, whose text is
 * PARAM_UPLOAD_FILEPATH without the second underscore. Code that reads a value must use the same
 * key text as the code that stores it.
 */
package cn.talreno.network;

public class Constants {
    //无网络错误码
    public static final int NET_ERROR_CODE = -1;
    //所有文件上传url
    public static final String PARAM_UPLOAD_URI = "PARAM_UPLOAD_URI";
    //文件路径
    public static final String PARAM_UPLOAD_FILE_PATH = "PARAM_UPLOAD_FILEPATH";
    //文件后缀
    public static final String PARAM_UPLOAD_FILE_SUFFIX = "PARAM_UPLOAD_FILE_SUFFIX";
    /**
     * File name and order number keys follow the same name-equals-value pattern.
     */
    public static final String PARAM_UPLOAD_FILE_NAME = "PARAM_UPLOAD_FILE_NAME";
    public static final String PARAM_UPLOAD_FILE_ORDERNUM = "PARAM_UPLOAD_FILE_ORDERNUM";

    //签署相关参数字段

    public static final String PARAM_SIGN_FILE_ID = "PARAM_SIGN_FILE_ID";
    public static final String PARAM_SIGN_NOTIFYURL = "PARAM_SIGN_NOTIFYURL";
    public static final String PARAM_SIGN_RETURNURL = "PARAM_SIGN_RETURNURL";
    public static final String PARAM_SIGN_AUTYTYPE = "PARAM_SIGN_AUTYTYPE";
    public static final String PARAM_SIGN_POSTTYPE = "PARAM_SIGN_POSTTYPE";
    public static final String PARAM_SIGN_SINGLEPAY = "PARAM_SIGN_SINGLEPAY";
    public static final String PARAM_SIGN_POS = "PARAM_SIGN_POS";

}
