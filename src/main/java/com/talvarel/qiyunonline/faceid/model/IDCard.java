/*
 * Holds the text fields read from an identity card, each as a public string.
 */
package com.talvarel.qiyunonline.faceid.model;

public class IDCard {
    public String address;

    public String birthday;

    public String cardNo;

    public String issuingAgency;

    public String name;

    public String national;

    public String sex;

    public String validityPeriod;
}
