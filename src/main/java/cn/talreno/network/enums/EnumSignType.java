/*
 * Maps the signing mode (per signer, receive only, or in sequence) to and from the integer codes
 * 0, 1 and 2.
 */
package cn.talreno.network.enums;

/**
 * 签署方式
 */
public enum  EnumSignType {

    //按个人签署
    SignerSign(0),

    //只接受文件
    OnlyReceive(1),

    //按顺序签署
    SequenceSign(2);

    private int value;

    EnumSignType(int value){
        this.value = value;
    }

    /**
     * Codes 1 and 2 give OnlyReceive and SequenceSign; 0 and any other code, such as 3, fall back
     * to SignerSign.
     */
    public static EnumSignType parseToEnum(int value){
        EnumSignType ret = SignerSign;
        switch (value){
            case 0:
                ret = SignerSign;
                break;
            case 1:
                ret = OnlyReceive;
                break;
            case 2:
                ret = SequenceSign;
                break;
        }

        return ret;
    }

    public int value(){
        return this.value;
    }
}
