/*
 * Request body carrying one object path, sent as JSON under the key object_path.
 */
package com.talvarel.qiyunonline.contract.ui.model;

import com.google.gson.annotations.SerializedName;

public class InitDownloadContractOssRequest {
    @SerializedName("object_path")
    public String objectPath;
}
