/*
 * Maps the request scheme used on the enterprise side to and from the lower-case strings http and
 * https.
 */
package cn.talreno.network.enums;

/**
 * 企业版http请求方式
 */
public enum EnumHttpType {

    //http请求
    HTTP_TYPE("http"),

    //https请求
    HTTPS_TYPE("https");

    private String value;

    EnumHttpType(String value){
        this.value = value;
    }

    /**
     * Only an exact "https" gives HTTPS_TYPE; other strings, such as "HTTPS", give HTTP_TYPE, and
     * null throws NullPointerException.
     */
    public static EnumHttpType parseToEnum(String value){
        EnumHttpType ret = HTTP_TYPE;
        switch (value){
            case "http":
                ret = HTTP_TYPE;
                break;

            case "https":
                ret = HTTPS_TYPE;
                break;

        }

        return ret;
    }

    public String value(){
        return value;
    }
}
