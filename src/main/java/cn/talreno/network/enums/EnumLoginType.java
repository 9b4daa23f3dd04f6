/*
 * Maps the enterprise-side login kind to and from a numeric string code: 0 for user name and
 * password, 3 for mobile check, 4 for project.
 */
package cn.talreno.network.enums;

/**
 * 企业端用户登录类型
 */
public enum EnumLoginType {

    //用户名密码登录
    UserName_Password("0"),

    //手机号验证登录
    Mobile_Check("3"),

    Project("4");

    private String value;

    EnumLoginType(String value){
        this.value = value;
    }

    /**
     * The value is compared as a string, so "03" or " 3" does not match and returns
     * UserName_Password, as any unknown code does.
     */
    public static EnumLoginType parseToEnum(String value){
        EnumLoginType ret = UserName_Password;
        switch (value){
            case "0":
                ret = UserName_Password;
                break;
            case "3":
                ret = Mobile_Check;
                break;
            case "4":
                ret = Project;
                break;
        }

        return ret;
    }

    public String value(){
        return this.value;
    }
}
