/*
 * Request body carrying the signing password, which Gson writes under the key sign_pwd.
 */
package com.talvarel.qiyunonline.faceid.model;

import com.google.gson.annotations.SerializedName;

public class SetSignPwdRequest {

    @SerializedName("sign_pwd")
    public String signPwd;

    public SetSignPwdRequest(String signPwd) {
        this.signPwd = signPwd;
    }
}
