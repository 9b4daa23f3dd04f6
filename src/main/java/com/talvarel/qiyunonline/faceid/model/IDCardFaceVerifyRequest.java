/*
 * Request body for face verification, carrying the portrait reference that Gson writes under the
 * key face_copy.
 */
package com.talvarel.qiyunonline.faceid.model;

import com.google.gson.annotations.SerializedName;

public class IDCardFaceVerifyRequest {

    @SerializedName("face_copy")
    public String faceCopy;

    public IDCardFaceVerifyRequest(String faceCopy) {
        this.faceCopy = faceCopy;
    }
}
