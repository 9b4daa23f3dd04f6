/*
 * Maps the billing payment method to and from an integer code, 0 for SignerPay and 1 for Each.
 */
package cn.talreno.network.enums;

/**
 * 支付方式
 */
public enum  EnumPayMethod {

    /**
     * 谁签收的应用，谁付费
     */
    SignerPay(0),

    /**
     * 每个应用，由签收者自己付
     */
    Each(1);

    private int value;

    EnumPayMethod(int value){
        this.value = value;
    }

    /**
     * Code 1 gives Each; 0 and every other code, such as 2, default to SignerPay.
     */
    public static EnumPayMethod parseToEnum(int value){
        EnumPayMethod ret = SignerPay;
        switch (value){
            case 0:
                ret = SignerPay;
                break;
            case  1:
                ret = Each;
                break;
        }
        return ret;
    }

    public int value(){
        return this.value;
    }
}
