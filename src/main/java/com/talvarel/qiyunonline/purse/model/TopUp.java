/*
 * Plain holder for a name and a float price, with no Gson annotations and no logic.
 */
package com.talvarel.qiyunonline.purse.model;

//充值信息实体类
public class TopUp {

    public String name;
    public float price;
}
