/*
 * Wraps a single mobile number string, supplied through the constructor.
 */
package com.talvarel.qiyunonline.auth.model;

public class AuthSMS {

    public String mobile;

    public AuthSMS(String mobile) {
        this.mobile = mobile;
    }
}
