/*
 * Describes a payroll table, read by Gson: its name, uuid and setting remark, plus an ordered list
 * of name/value columns.
 */
package com.talvarel.qiyunonline.payroll.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayrollDetail{
    @SerializedName("payroll_table_name")
    public String payrollTableName;
    public String uuid;
    public List<PayrollColumn> items;
    @SerializedName("setting_remark")
    public String settingRemark;

    public static class PayrollColumn{
        public String name;
        public String value;
    }
}
