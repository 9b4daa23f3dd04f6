/*
 * Gson model holding a date label with city and tax values, all kept as strings rather than
 * numbers.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

public class IncomTax {

    /**
     * date : 2017年10月
     * city : 2.0
     * tax : 3.0
     */

    @SerializedName("date")
    public String date;
    @SerializedName("city")
    public String city;
    @SerializedName("tax")
    public String tax;
}
