/*
 * Request body for the ID card upload call, holding the server callback bodies returned for the
 * front, back and portrait images. Gson writes the first two under snake_case keys, and portrait
 * keeps its field name as its key.
 */
package com.talvarel.qiyunonline.faceid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IDCardUploadRequest {

    @SerializedName("front_card_copy")
    public String frontCardCopy;

    @SerializedName("back_card_copy")
    public String backCardCopy;

    @Expose
    public String portrait;

    public IDCardUploadRequest(String frontCardCopy, String backCardCopy, String portrait) {
        this.frontCardCopy = frontCardCopy;
        this.backCardCopy = backCardCopy;
        this.portrait = portrait;
    }
}
