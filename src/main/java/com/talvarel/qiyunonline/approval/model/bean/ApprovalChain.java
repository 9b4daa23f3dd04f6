/*
 * Holds one timeline row, an approval step or a comment by type; most strings default to empty,
 * but time and assigneeId start null.
 */
package com.talvarel.qiyunonline.approval.model.bean;

public class ApprovalChain {
    public static final String INITIAL_APPROVAL = "initial_approval";
    public static final int TYPE_APPROVAL_CHAIN = 1;
    public static final int TYPE_COMMENT = 2;

    public int type;

    public String time; //时间轴中的时间
    public String assigneeId;
    public String assigneeName = "";
    public String assigneeType = "";
    public String status = "";
    public String result = "";
    public String comment = "";

}
