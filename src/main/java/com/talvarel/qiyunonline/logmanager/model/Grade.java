/*
 * Carries a single integer rating and nothing else.
 */
package com.talvarel.qiyunonline.logmanager.model;

public class Grade {

    public int rate;
}
