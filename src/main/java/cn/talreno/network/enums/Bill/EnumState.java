/*
 * Maps an on/off switch state to and from the integer codes 1 for Open and 0 for Close.
 */
package cn.talreno.network.enums.Bill;

/**
 * 开关状态
 */
public enum  EnumState {

    Open(1),

    Close(0);

    private int value;

    EnumState(int value){
        this.value = value;
    }

    /**
     * Only 0 gives Close; 1 and any other code, such as -1 or 2, default to Open.
     */
    public  static EnumState parseToEnum(int value){
        EnumState ret = Open;
        switch (value){
            case 1:
                ret = Open;
                break;
            case 0:
                ret = Close;
                break;
        }

        return ret;
    }


    public int value(){
        return this.value;
    }
}
