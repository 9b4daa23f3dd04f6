/*
 * Maps the kind of billing quota (standard, recharge or trial) to and from an integer code.
 */
package cn.talreno.network.enums.Bill;

/**
 * 额度类型
 */
public enum EnumBillType {

    /**
     * 标准额度
     */
    Standard(1),

    /**
     * 充值额度
     */
    Recharge(2),

    /**
     * 试用额度
     */
    Trial(4);

    private int value;

    EnumBillType(int value){
        this.value = value;
    }

    /**
     * Codes 2 and 4 select Recharge and Trial; 1 and any unmatched code, such as 3, give Standard.
     */
    public static EnumBillType parseToEnum(int value){
        EnumBillType ret = Standard;
        switch (value){
            case 1:
                ret = Standard;
                break;
            case 2:
                ret = Recharge;
                break;
            case 4:
                ret = Trial;
                break;
        }
        return  ret;
    }

    public int value(){
        return this.value;
    }
}
