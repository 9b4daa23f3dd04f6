/*
 * Pairs one ApprovalDetail with its timeline rows, storing both references as given, without
 * copying.
 */
package com.talvarel.qiyunonline.approval.model.bean;

import java.util.List;

public class ApprovalDetailAndChains {

    public ApprovalDetail approvalDetail;
    public List<ApprovalChain> approvalChains;

    public ApprovalDetailAndChains(ApprovalDetail approvalDetail, List<ApprovalChain> approvalChains) {
        this.approvalDetail = approvalDetail;
        this.approvalChains = approvalChains;
    }

}
