/*
 * Gson model of one legion record row, with every value, rank and contribution included, kept as a
 * string.
 */
package com.talvarel.qiyunonline.task.model;

import com.google.gson.annotations.SerializedName;

public class LegionRecord {

    /**
     * title : 开始重构全部的招聘模块代码和文件
     * contribution : 20
     * rank : 3
     * progress : 0/3
     * legion : 黑暗炽天使之王
     */

    @SerializedName("title")
    public String title;
    @SerializedName("contribution")
    public String contribution;
    @SerializedName("rank")
    public String rank;
    /**
     * progress is text such as 0/3, not a number.
     */
    @SerializedName("progress")
    public String progress;
    @SerializedName("legion")
    public String legion;
    public String status;

}
