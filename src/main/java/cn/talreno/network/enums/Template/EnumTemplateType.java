/*
 * Maps template kinds to ints: all is -1, vip is 0 and standrad is 1, and value() returns that
 * int.
 */
package cn.talreno.network.enums.Template;

/**
 *描述：模板类型
 */
public enum EnumTemplateType {
     all(-1),
     vip(0),
     standrad(1);
    private int value;
    EnumTemplateType(int value){
         this.value=value;
     }
    public int value(){
        return value;
    }
}
