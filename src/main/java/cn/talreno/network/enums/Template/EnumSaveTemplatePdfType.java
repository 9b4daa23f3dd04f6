/*
 * Maps three ways of generating a template PDF to the ints 0, 1 and 2, which value() returns for
 * sending.
 */
package cn.talreno.network.enums.Template;

/**
 *描述：生成模板生成方式
 */
public enum EnumSaveTemplatePdfType {
     VIP(0),//企业自定义模板
     Standard(1),//标准模板
     StandardToDraft(2);//根据标准模板生成草稿
    private int value;
     EnumSaveTemplatePdfType(int value){
         this.value=value;
     }
    public int value(){
        return value;
    }
}
