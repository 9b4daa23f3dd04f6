/*
 * Two plain strings keyed by their own field names.
 */
package com.talvarel.qiyunonline.approval.model.bean;

public class CommentOnApproval {
    public String approve;
    public String reply;
}
