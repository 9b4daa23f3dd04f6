/*
 * Holds a single string field with no @SerializedName, so Gson maps it by its field name.
 */
package com.talvarel.qiyunonline.purse.model;

public class ReSetPasswordResponse {

    public String success;
}
