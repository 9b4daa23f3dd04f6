/*
 * Names the three image sizes used on the enterprise side and maps each one to and from its
 * lower-case string.
 */
package cn.talreno.network.enums.Enterprise;

/**
 * 企业端图片大小分类
 */
public enum EnumImageSize {
    Thumb("thumb"),

    Review("review"),

    Max("max");

    private String value;

    EnumImageSize(String value){
        this.value = value;
    }

    /**
     * Unknown or differently cased strings, for example "Thumb", default to Review; a null value
     * throws NullPointerException because a switch on a String dereferences it.
     */
    public static EnumImageSize parseToEnum(String value){
        EnumImageSize ret = Review;

        switch (value){
            case "thumb":
                ret = Thumb;
                break;
            case "review":
                ret = Review;
                break;
            case "max":
                ret = Max;
                break;
            default:
                ret = Review;
                break;
        }

        return ret;
    }
    public String value(){
        return this.value;
    }
}
