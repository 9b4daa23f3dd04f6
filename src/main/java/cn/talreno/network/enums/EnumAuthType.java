/*
 * Maps the enterprise-side login verification kind, mobile check or user name and password, to and
 * from a string code.
 */
package cn.talreno.network.enums;

/**
 * 企业端用户登录类型
 */
public enum  EnumAuthType {

    //手机号验证
    Mobile_check("2"),

    //用户名密码验证
    UserName_Password("");

    private String value;
    EnumAuthType(String value){
        this.value = value;
    }

    /**
     * Only "2" selects Mobile_check; every other non-null string returns UserName_Password, and
     * null throws NullPointerException.
     */
    public static EnumAuthType parseToEnum(String valueStr){
        EnumAuthType ret = EnumAuthType.UserName_Password;
        switch (valueStr){
            case "2":
                ret = Mobile_check;
                break;
            case "":
                ret = UserName_Password;
                break;
        }

        return ret;
    }

    public String value(){
        return this.value;
    }
}
