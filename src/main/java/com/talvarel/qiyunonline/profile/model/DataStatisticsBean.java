/*
 * Gson-mapped monthly figure pairing the amount due with the amount actually paid for one
 * year_month period.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;

/**
 * 三险一金数字统计
 */
public class DataStatisticsBean {
    @SerializedName("should_pay")
    public float shouldPay;//应缴纳
    @SerializedName("real_pay")
    public float realPay;//实际缴纳
    @SerializedName("year_month")
    public String yearMonth;

}
