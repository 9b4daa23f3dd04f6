/*
 * Pairs one ApprovalDetail with its comments, storing both references as given, without copying.
 */
package com.talvarel.qiyunonline.approval.model.bean;

import java.util.List;

public class ApprovalDetailAndComments {

    public ApprovalDetail approvalDetail;
    public List<ApprovalComment> approvalComments;

    public ApprovalDetailAndComments(ApprovalDetail approvalDetail, List<ApprovalComment> approvalComments) {
        this.approvalDetail = approvalDetail;
        this.approvalComments = approvalComments;
    }

}
