/*
 * Holds one boolean, setpwd, which stays false unless it is set.
 */
package com.talvarel.qiyunonline.payroll.model;

public class VerifyResponse {
    //当取值为true时已经设置过密码，取值为false时没有设置新的密码
    public boolean setpwd;
}
