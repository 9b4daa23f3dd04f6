/*
 * Declares the approval operations, each returning an RxJava 1 Observable, so callers compose and
 * subscribe instead of blocking. The four list queries share one argument shape and return a
 * wrapped page of ApprovalBasic. Detail, agree and reject yield the detail paired with its chain
 * entries, while commenting yields a single new chain entry.
 */
package com.talvarel.qiyunonline.approval.model.data;

import com.talvarel.qiyunonline.approval.model.bean.ApprovalBasic;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalChain;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetail;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetailAndChains;
import com.talvarel.qiyunonline.approval.model.bean.Approve;
import com.talvarel.qiyunonline.approval.model.bean.CommentOnApproval;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.formrecord.model.GetApproversByRecord;
import com.talvarel.qiyunonline.formrecord.model.GetApproversResponse;
import com.talvarel.qiyunonline.formrecord.model.PostFormRecord;
import com.talvarel.qiyunonline.message.model.param.UnreadCount;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface ApprovalDataSource {
    Observable<List<FormRecord>> getApprovalType();

    /**
     * The four list queries below take identical arguments: archiveFormId and status narrow the
     * results, and limit and offset page them.
     */
    Observable<Responze<ApprovalBasic>> getApprovalSubmittedBySelf(
            String archiveFormId, String status, int limit, int offset);

    Observable<Responze<ApprovalBasic>> getApprovalWaitProcess(
            String archiveFormId, String status, int limit, int offset);

    Observable<Responze<ApprovalBasic>> getApproved(
            String archiveFormId, String status, int limit, int offset);

    Observable<Responze<ApprovalBasic>> getCCToMe(
            String archiveFormId, String status, int limit, int offset);

    Observable<UnreadCount> getWaitApproveCount();

    Observable<ApprovalDetailAndChains> getApprovalDetailAndChains(String id);

    Observable<ApprovalChain> commentOnApproval(String approvalId, CommentOnApproval newComment);

    /**
     * agree and reject both return the refreshed detail together with its rebuilt chain, whereas
     * revoke returns only the detail.
     */
    Observable<ApprovalDetailAndChains> agree(String approvalId, Approve approve);

    Observable<ApprovalDetailAndChains> reject(String approvalId, Approve approve);

    Observable<ApprovalDetail> revoke(String approvalId);

    /**
     * With a Void element type, subscribers learn of success only through completion or an error.
     */
    Observable<Void> transferTask(String task_id, String employee_id);

    Observable<GetApproversResponse> getApproversByRecord(GetApproversByRecord body);

    Observable<PostFormRecord> postFormRecord(String archiveFormId, Map<String, Object> body);
}
