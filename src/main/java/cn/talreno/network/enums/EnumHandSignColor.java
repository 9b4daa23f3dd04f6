/*
 * Maps the ink color of a handwritten signature to an integer code: 0 red, 1 blue, 2 black.
 */
package cn.talreno.network.enums;

/**
 * 手写签章的颜色值
 */
public enum EnumHandSignColor {

    Red(0),

    Blue(1),

    Black(2);

    private int value;

    EnumHandSignColor(int value){
        this.value = value;
    }

    public int value(){
        return this.value;
    }
}
