/*
 * Maps the state of a quota order, new or valid, to and from an integer code.
 */
package cn.talreno.network.enums.Bill;

/**
 * 额度订单的状态类型
 */
public  enum  EnumOrderState {

    /**
     * 新建订单
     */
    new1(0),

    /**
     * 有效订单
     */
    valid(2);

    private int value;

    EnumOrderState(int value){
        this.value = value;
    }

     /**
      * Code 2 gives valid; 0 and every other code, including 1, fall back to new1.
      */
     public static EnumOrderState parseToEnum(int value){
         EnumOrderState ret = new1;
         switch (value){
             case 0:
                 ret = new1;
                 break;
             case 2:
                 ret = valid;
                 break;
         }

         return ret;
     }


    public int value(){
        return this.value;
    }
}
