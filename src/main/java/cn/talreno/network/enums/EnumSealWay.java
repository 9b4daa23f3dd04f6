/*
 * Maps the way a seal is chosen to codes 1 to 3, given to Template, TakePhoto and Hand in
 * declaration order.
 */
package cn.talreno.network.enums;

/**
 * 印章选择方式
 */
public enum  EnumSealWay {

    Template(1),

    TakePhoto(2),

    Hand(3);

    private int value;

    EnumSealWay(int value){
        this.value = value;
    }

    public int value(){
        return this.value;
    }
}
