/*
 * Carries a mobile number, an account and a code as three plain strings.
 */
package com.talvarel.qiyunonline.payroll.model;

public class VerificationCodeRequest{
    public String mobile;
    public String account;
    public String code;
}
