/*
 * Lists the roles an enterprise-side user can hold relative to others, each stored as a string
 * that is identical to the constant name. parseToEnum turns that string back into a constant, and
 * value() returns it.
 */
package cn.talreno.network.enums.Enterprise;

/**
 * 企业端用户上下关系
 */
public enum  EnumAccountPosition {

    partner_organ("partner_organ"),

    partner_person("partner_person"),

    authority("authority"),

    contact("contact"),

    chairman("chairman"),

    financeman("financeman");

    private String value;

    EnumAccountPosition(String value){
        this.value = value;
    }
    /**
     * Matching is exact and case-sensitive, so an unknown string such as "Chairman" falls back to
     * partner_organ, and a null value throws NullPointerException from the string switch.
     */
    public static EnumAccountPosition parseToEnum(String value){
        EnumAccountPosition ret = partner_organ;

        switch (value){
            case "partner_organ":
                ret = partner_organ;
                break;
            case "partner_person":
                ret = partner_person;
                break;
            case "authority":
                ret = authority;
                break;
            case "contact":
                ret = contact;
                break;
            case "chairman":
                ret = chairman;
                break;
            case "financeman":
                ret = financeman;
                break;

        }

        return ret;
    }
    public String value(){
        return this.value;
    }
}
