/*
 * Signing request carrying seal color, seal image and string field values. Because it is
 * Serializable, it can travel in an Intent extra or Bundle.
 */
package com.talvarel.qiyunonline.contract.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class SureSignRequest implements Serializable {
    @SerializedName("seal_color")
    public String sealColor;

    @SerializedName("seal_img")
    public String sealImg;

    @SerializedName("field_values")
    public HashMap<String,String> fieldValues;

}
