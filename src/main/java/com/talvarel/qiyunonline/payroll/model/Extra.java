/*
 * Holds one boolean flag, show_null, which stays false until set.
 */
package com.talvarel.qiyunonline.payroll.model;

public class Extra {
    public boolean show_null;
}
