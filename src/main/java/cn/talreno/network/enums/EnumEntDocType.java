/*
 * Classifies enterprise documents by signing status: awaiting my signature, awaiting others, or
 * completed. Each constant carries a string key plus two Chinese wordings, which are read through
 * getText and getText2.
 */
package cn.talreno.network.enums;

/**
 * 企业版中的文件类型
 */
public enum EnumEntDocType {

    iSign("iSign","待我签署","需要我签字"),

    otherSign("otherSign","待他人签署","需要他人签字"),

    signed("signed","已完成签署","已完成签署");


    private String value;

    private String text;

    private String text2;

    EnumEntDocType(String value,String text,String text2){
        this.value = value;
        this.text = text;
        this.text2 = text2;
    }

    /**
     * Unmatched keys fall back to iSign; matching is case-sensitive, and a null value throws
     * NullPointerException.
     */
    public  static EnumEntDocType parseToEnum(String value){
        EnumEntDocType ret = EnumEntDocType.iSign;
        switch (value){
            case "iSign":
                ret = EnumEntDocType.iSign;
                break;
            case "otherSign":
                ret = EnumEntDocType.otherSign;
                break;
            case "signed":
                ret = EnumEntDocType.signed;
                break;
        }

        return ret;
    }

    public String getText() {
        return text;
    }

    public String getText2() {
        return text2;
    }

    public String value(){
        return value;
    }
}
