/*
 * Maps the enterprise-side user kind, person or organization, to and from the upper-case strings
 * PERSON and ORGAN.
 */
package cn.talreno.network.enums.Enterprise;

/**
 * 企业端用户类型
 */
public enum  EnumEnterPriseUserType {

    //个人
    Person("PERSON"),

    //机构
    Organ("ORGAN");

    private String value;

    EnumEnterPriseUserType(String value){
        this.value = value;
    }

    /**
     * Comparison is case-sensitive, so "person" reaches the default and returns Organ; a null
     * value throws NullPointerException.
     */
    public static EnumEnterPriseUserType parseToEnum(String value){
        EnumEnterPriseUserType ret = Organ;

        switch (value){
            case "PERSON":
                ret = Person;
                break;
            case "ORGAN":
                ret = Organ;
                break;
            default:
                ret = Organ;
                break;
        }

        return ret;
    }

    public String value(){
        return this.value;
    }
}
