/*
 * Selects a face recognition scheme. Each constant holds an integer code and an upper-case string
 * code, and there is a parser for each form.
 */
package cn.talreno.network.enums;

/**
 * 人脸识别方案
 */

public enum  EnumFaceSolution {

    JunYu(0,"JUNYU"),
    YiTu(1,"YITU");

    private int value;

    private String value2;

    EnumFaceSolution(int value,String value2){
        this.value = value;
        this.value2 = value2;
    }

    /**
     * Code 1 gives YiTu; 0 and any other integer give JunYu.
     */
    public  static EnumFaceSolution parseToEnum(int value){
        EnumFaceSolution ret = JunYu;
        switch (value){
            case  0:
                ret = JunYu;
                break;
            case  1:
                ret = YiTu;
                break;

        }
        return ret;
    }

    /**
     * Compares case-insensitively, so "junyu" gives JunYu; any other string, including null, gives
     * YiTu, which differs from the JunYu default of the integer parser.
     */
    public static EnumFaceSolution parseToEnum(String valueStr){
        return YiTu.value2().equalsIgnoreCase(valueStr) ? YiTu :
                JunYu.value2().equalsIgnoreCase(valueStr) ? JunYu : YiTu;
    }

    public int value(){
        return this.value;
    }

    public String value2(){
        return this.value2;
    }
}
