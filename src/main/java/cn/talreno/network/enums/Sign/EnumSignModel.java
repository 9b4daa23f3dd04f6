/*
 * Names two signing modes with their string forms; package is a reserved word in Java, so the
 * constant is package1 while value() still returns "package".
 */
package cn.talreno.network.enums.Sign;

/**
 *描述：签名模式
 */
public enum  EnumSignModel {
    package1("package"),
    sortParameters("sort-parameters");
    String value;
    EnumSignModel(String value){
        this.value=value;
    }
    public String value(){
        return value;
    }
}
