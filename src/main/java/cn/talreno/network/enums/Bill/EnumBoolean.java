/*
 * Wraps a Java boolean in two constants, and value() returns the wrapped flag.
 */
package cn.talreno.network.enums.Bill;

/**
 * 布尔值
 */
public enum EnumBoolean {

    True(true),

    False(false);

    private boolean value;

    EnumBoolean(boolean value){
        this.value = value;
    }

    public boolean value(){
        return this.value;
    }
}
