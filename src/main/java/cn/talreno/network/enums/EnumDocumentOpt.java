/*
 * Enumerates operations on a signing document, each with an integer code from 0 to 9 and a Chinese
 * text label. parseToEnum restores a constant from a stored code, text() returns the label, and
 * value() returns the code.
 */
package cn.talreno.network.enums;

/**
 * 文档操作
 */

public enum EnumDocumentOpt {

    Invalid(0,"未操作"),

    Start(1,"发起签署"),

    Sign(2,"签署"),

    Remind(3,"催签"),

    Restart(4,"重新签署"),

    SendBack(5,"退回"),

    Close(6,"关闭"),

    Delete(7,"删除"),

    StartTemp(8,"发签署临时状态"),

    RestartTemp(9,"重新签署临时状态");

    private int value;

    private String text;
    EnumDocumentOpt(int value,String text){
        this.value = value;
        this.text = text;
    }

    /**
     * Codes 0 through 9 map one-to-one to the constants in declaration order; any code outside
     * that range, such as 10 or -1, returns Invalid, the same result as code 0.
     */
    public  static  EnumDocumentOpt parseToEnum(int value){
        EnumDocumentOpt ret = EnumDocumentOpt.Invalid;
        switch (value){

            case 0:
                ret = Invalid;
                break;
            case 1:
                ret = Start;
                break;
            case 2:
                ret = Sign;
                break;
            case 3:
                ret = Remind;
                break;
            case 4:
                ret = Restart;
                break;
            case 5:
                ret = SendBack;
                break;
            case 6:
                ret = Close;
                break;
            case 7:
                ret = Delete;
                break;
            case 8:
                ret = StartTemp;
                break;
            case 9:
                ret = RestartTemp;
                break;
        }

        return  ret;
    }

    public String text() {
        return text;
    }

    public int value(){
        return  this.value;
    }
}
