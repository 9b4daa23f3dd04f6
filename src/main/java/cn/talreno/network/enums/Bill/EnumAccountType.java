/*
 * Maps the account kind used in billing, a person or an organization, to and from an integer code.
 */
package cn.talreno.network.enums.Bill;

/**
 * 使用用户类型
 */
public enum EnumAccountType {

    /**
     * 个人用户
     */
    person(1),

    /**
     * 企业机构
     */
    org(2);

    private int value;

    EnumAccountType(int value){
        this.value = value;
    }

    /**
     * Only 2 yields org; 1 and every other code, such as 0 or 3, fall back to person.
     */
    public static EnumAccountType parseToEnum(int value){
        EnumAccountType ret = person;
        switch (value){
            case 1:
                ret = person;
                break;
            case 2:
                ret = org;
                break;
        }

        return ret;
    }


    public int value(){
        return this.value;
    }
}
