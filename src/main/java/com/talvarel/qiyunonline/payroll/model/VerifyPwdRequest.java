/*
 * Carries one password string for a password verification request.
 */
package com.talvarel.qiyunonline.payroll.model;

public class VerifyPwdRequest {
    public String password;

}
