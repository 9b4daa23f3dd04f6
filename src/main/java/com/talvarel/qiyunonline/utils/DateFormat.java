/*
 * Pattern strings for SimpleDateFormat: HH is the 24-hour clock, EE prints the short weekday name
 * in the formatter's locale, and the patterns with 年, 月 and 日 embed those characters literally.
 */
package com.talvarel.qiyunonline.utils;

public class DateFormat {
    public static final String YYYYMMDD_HHMMSS = "yyyyMMdd_HHmmss";

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_WEEK_TIME="yyyy年MM月dd日 EE HH:mm";
    public static final String FORMAT_WEEK="yyyy年MM月dd日 EE";
    public static final String FORMAT_MM_DD_WEEK="MM月dd日 | EE";
    public static final String FORMAT_MM_DD="MM月dd日";

    public static final String YYYY_MM_DD_CH="yyyy年MM月dd日";
    public static final String YYYY_MM_CH="yyyy年MM月";

    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * Single M and d print months and days without a leading zero, unlike MM and dd.
     */
    public static final String YYYY_M_D = "yyyy-M-d";
    public static final String HH_MM = "HH:mm";
    public static final String M_MONTH_D_DAY_HH_MM = "M月d日 HH:mm";
    public static final String YYYY_YEAR_M_MONTH_D_DAY_HH_MM = "yyyy年M月d日 HH:mm";
}
