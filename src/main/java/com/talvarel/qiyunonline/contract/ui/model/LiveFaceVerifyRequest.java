/*
 * Face-check request body. images and delta carry no annotation, so Gson uses the field names
 * themselves as JSON keys.
 */
package com.talvarel.qiyunonline.contract.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LiveFaceVerifyRequest {

    public HashMap<String, String> images;
    @SerializedName("contract_id")
    public String contractId;
    public String delta;
}
