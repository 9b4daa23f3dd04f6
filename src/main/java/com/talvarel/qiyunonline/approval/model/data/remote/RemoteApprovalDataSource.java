/*
 * Implements the approval data source over the automation API client taken from ApiManager, held
 * in a singleton that destroy clears and getInstance rebuilds. Most methods pass arguments
 * straight to the client. Detail, agree and reject zip a detail response with the comment list,
 * reverse the comments, and hand both to ComposeApprovalDetailAndComment. That composer builds one
 * timeline: a submitter entry, one entry per task with names resolved through organization or user
 * lookups, and comments inserted before the first "approving" task and ordered by time. The
 * waiting count is also pushed into the Tips subject before it is delivered on the main thread.
 */
package com.talvarel.qiyunonline.approval.model.data.remote;

import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalBasic;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalChain;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalComment;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetail;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetailAndChains;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetailAndComments;
import com.talvarel.qiyunonline.approval.model.bean.Approve;
import com.talvarel.qiyunonline.approval.model.bean.CommentOnApproval;
import com.talvarel.qiyunonline.approval.model.data.ApprovalDataSource;
import com.talvarel.qiyunonline.contact.model.source.OrganizationDataSource;
import com.talvarel.qiyunonline.contact.model.source.OrganizationRepository;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.formrecord.model.GetApproversByRecord;
import com.talvarel.qiyunonline.formrecord.model.GetApproversResponse;
import com.talvarel.qiyunonline.formrecord.model.PostFormRecord;
import com.talvarel.qiyunonline.message.model.param.UnreadCount;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.Tips;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class RemoteApprovalDataSource implements ApprovalDataSource {
    /**
     * Created eagerly; after destroy sets it to null, getInstance builds a new instance, which
     * fetches the API client again.
     */
    private static RemoteApprovalDataSource instance = new RemoteApprovalDataSource();

    /**
     * Captured once in the constructor, so a different client from ApiManager takes effect only
     * after destroy followed by getInstance.
     */
    private ApiService.AutomationService automationService;

    public static RemoteApprovalDataSource getInstance() {
        if (instance == null) {
            instance = new RemoteApprovalDataSource();
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    private RemoteApprovalDataSource() {
        automationService = ApiManager.getAutomationService();
    }

    @Override
    public Observable<List<FormRecord>> getApprovalType() {
        // Unwraps the response so subscribers receive only the item list; flatMap with just
        // behaves like map here.
        return automationService.getApprovalType().flatMap(response -> Observable.just(response.getItems()));
    }

    @Override
    public Observable<Responze<ApprovalBasic>> getApprovalSubmittedBySelf(
            String archiveFormId, String status, int limit, int offset) {
        // The four list methods differ only in which client endpoint they call; filters and paging
        // pass through unchanged.
        return automationService.approvalSubmittedBySelf(archiveFormId, status, limit, offset);
    }

    @Override
    public Observable<Responze<ApprovalBasic>> getApprovalWaitProcess(
            String archiveFormId, String status, int limit, int offset) {
        return automationService.approvalWaitProcess(archiveFormId, status, limit, offset);
    }

    @Override
    public Observable<Responze<ApprovalBasic>> getApproved(
            String archiveFormId, String status, int limit, int offset) {
        return automationService.approvalProcessed(archiveFormId, status, limit, offset);
    }

    @Override
    public Observable<Responze<ApprovalBasic>> getCCToMe(
            String archiveFormId, String status, int limit, int offset) {
        return automationService.approvalCCToMe(archiveFormId, status, limit, offset);
    }

    @Override
    public Observable<UnreadCount> getWaitApproveCount() {
        // The doOnNext sits before observeOn, so the Tips subject is fed on whatever thread the
        // client emits on, and only downstream subscribers are moved to the main thread.
        return automationService
                .waitingApproveCount()
                .doOnNext(new Action1<UnreadCount>() {
                    @Override
                    public void call(UnreadCount unreadCount) {
                        Tips.getInstance().getWaitingApprovedCount().onNext(unreadCount);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApprovalDetailAndChains> getApprovalDetailAndChains(String id) {
        // zip emits once both requests have produced a value, and an error from either fails the
        // whole result; comments are requested with the fixed arguments 0 and 200.
        return Observable.zip(automationService.approvalDetails(id),
                automationService.getApprovalComments(id, 0, 200),
                new Func2<ApprovalDetail, Responze<ApprovalComment>, ApprovalDetailAndComments>() {
                    @Override
                    public ApprovalDetailAndComments call(ApprovalDetail approvalDetail,
                                                          Responze<ApprovalComment> approvalCommentResponze) {
                        List<ApprovalComment> comments = approvalCommentResponze.getItems();
                        // Reverses in place the list held by the response, and the composer keeps
                        // this order for the comment entries it inserts.
                        Collections.reverse(comments);
                        return new ApprovalDetailAndComments(approvalDetail, comments);
                    }
                })
                .map(new ComposeApprovalDetailAndComment());
    }


    /**
     * Turns a detail plus its comments into an ordered chain; it runs on the thread that emits the
     * zipped pair, so its database-style lookups run there too.
     */
    private static class ComposeApprovalDetailAndComment implements Func1<ApprovalDetailAndComments, ApprovalDetailAndChains> {

        @Override
        public ApprovalDetailAndChains call(ApprovalDetailAndComments approvalDetailAndComments) {
            Logger.d("thread", Thread.currentThread().getName());
            // A fresh repository is made on every call and used only for department lookups below.
            OrganizationDataSource organizationDataSource = new OrganizationRepository();
            List<ApprovalChain> approvalChains = new ArrayList<>();
            // approve initial first
            ApprovalChain approvalChain = new ApprovalChain();
            // The submitter entry always comes first, with type 1, status "initial_approval" and
            // the approval's creation time; the later sort starts at position 1, so it stays
            // first.
            approvalChain.assigneeId = approvalDetailAndComments.approvalDetail.userId;
            approvalChain.assigneeName = approvalDetailAndComments.approvalDetail.userName;
            approvalChain.type = 1;
            approvalChain.status = "initial_approval";
            approvalChain.time = approvalDetailAndComments.approvalDetail.createdAt;
            approvalChains.add(approvalChain);

            for (ApprovalDetail.Task task : approvalDetailAndComments.approvalDetail.tasks) {
                ApprovalChain approvalChain1 = new ApprovalChain();
                approvalChain1.assigneeType = task.assigneeType;
                // For "department_member" tasks, assignees is looked up as an organization id and
                // kept as the assigneeId; otherwise it is treated as an employee id within the
                // task's tenant, and assigneeId is replaced by the user's id.
                if ("department_member".equals(task.assigneeType)) {
                    Organization organization = organizationDataSource.queryOrganizationById(task.assignees);
                    approvalChain1.assigneeId = task.assignees;
                    approvalChain1.assigneeName = organization.name;
                } else {
                    User user = UserDataSource.getUserByEmployeeId(
                            AppContext.getInstance(), task.tenantId, task.assignees
                    );
                    approvalChain1.assigneeName = user.getUserName();
                    approvalChain1.assigneeId = user.getUserId();
                }
                // Task entries keep the server status and result; their status is what the search
                // for the insertion point reads.
                approvalChain1.status = task.status;
                approvalChain1.type = 1;
                approvalChain1.time = task.updatedAt;
                approvalChain1.result = task.result;
                approvalChains.add(approvalChain1);
            }
            // Comment entries get type 2 and no status, so they can never stop the search for
            // "approving".
            List<ApprovalChain> commentChains = new ArrayList<>();
            for (ApprovalComment comment : approvalDetailAndComments.approvalComments) {
                ApprovalChain approvalChain1 = new ApprovalChain();
                approvalChain1.assigneeId = comment.userId;
                // Each comment's author name is looked up separately by tenant and user id.
                approvalChain1.assigneeName = UserDataSource.getUserNameById(
                        AppContext.getInstance(), comment.tenantId, comment.userId);
                approvalChain1.type = 2;
                approvalChain1.time = comment.createdAt;
                approvalChain1.comment = comment.comment;
                commentChains.add(approvalChain1);
            }
            // 找到第一个审批中的status的index
            int index = 0;
            // Stops at the first task whose status is "approving"; if there is none, index ends at
            // the list size and the comments are appended at the end. Example: submitter, task A
            // done, task B approving, task C pending gives index 2.
            while (index < approvalChains.size()) {
                ApprovalChain ac = approvalChains.get(index);
                if ("approving".equals(ac.status)) {
                    break;
                }
                index++;
            }
            // 评论插入到审批流程中的中间位置
            approvalChains.addAll(index, commentChains);
            // 对插入后的列表进行排序，时间小的在前面
            Collections.sort(approvalChains.subList(1, commentChains.size() + index),
                    (o1, o2) -> o1.time.compareTo(o2.time));
            // The sort range runs from position 1 up to the last inserted comment, so it reorders
            // the earlier tasks and comments by time, while the submitter, the approving task and
            // every later task keep their places. With the example above and three comments, the
            // list [S, A, c1, c2, c3, B, C] has A and c1 through c3 sorted by time.
            return new ApprovalDetailAndChains(approvalDetailAndComments.approvalDetail, approvalChains);
        }
    }

    @Override
    public Observable<ApprovalChain> commentOnApproval(String approvalId, CommentOnApproval newComment) {
        return automationService.commentOnApproval(approvalId, newComment)
                .flatMap(new Func1<ApprovalComment, Observable<ApprovalChain>>() {
                    @Override
                    public Observable<ApprovalChain> call(ApprovalComment approvalComment) {
                        // Builds the same type-2 entry the composer makes for existing comments,
                        // so the new comment has the same shape as the others in a chain.
                        ApprovalChain newComment = new ApprovalChain();
                        newComment.assigneeId = approvalComment.userId;
                        newComment.assigneeName = UserDataSource.getUserNameById(
                                AppContext.getInstance(), approvalComment.tenantId, approvalComment.userId);
                        newComment.type = 2;
                        newComment.time = approvalComment.createdAt;
                        newComment.comment = approvalComment.comment;
                        return Observable.just(newComment);
                    }
                });

    }

    @Override
    public Observable<ApprovalDetailAndChains> agree(String approvalId, Approve approval) {
        // The same pipeline as the detail lookup, except that the detail comes from the approve
        // request's response; the comments are fetched separately with the same fixed arguments.
        return Observable.zip(automationService.approve(approvalId, approval),
                automationService.getApprovalComments(approvalId, 0, 200),
                new Func2<ApprovalDetail, Responze<ApprovalComment>, ApprovalDetailAndComments>() {
                    @Override
                    public ApprovalDetailAndComments call(ApprovalDetail approvalDetail,
                                                          Responze<ApprovalComment> approvalCommentResponze) {
                        List<ApprovalComment> comments = approvalCommentResponze.getItems();
                        Collections.reverse(comments);
                        return new ApprovalDetailAndComments(approvalDetail, comments);
                    }
                })
                .map(new ComposeApprovalDetailAndComment());
    }

    @Override
    public Observable<ApprovalDetailAndChains> reject(String approvalId, Approve approval) {
        // Mirrors agree, with the reject request supplying the detail.
        return Observable.zip(automationService.reject(approvalId, approval),
                automationService.getApprovalComments(approvalId, 0, 200),
                new Func2<ApprovalDetail, Responze<ApprovalComment>, ApprovalDetailAndComments>() {
                    @Override
                    public ApprovalDetailAndComments call(ApprovalDetail approvalDetail,
                                                          Responze<ApprovalComment> approvalCommentResponze) {
                        List<ApprovalComment> comments = approvalCommentResponze.getItems();
                        Collections.reverse(comments);
                        return new ApprovalDetailAndComments(approvalDetail, comments);
                    }
                })
                .map(new ComposeApprovalDetailAndComment());
    }

    @Override
    public Observable<ApprovalDetail> revoke(String approvalId) {
        // Returns the bare detail; no chain is composed after a revoke.
        return automationService.revokeApproval(approvalId);
    }

    @Override
    public Observable<Void> transferTask(String task_id, String employee_id) {
        // The body holds a single "employee_id" entry, while the task id travels as a separate
        // argument to the client.
        Map<String, String> body = new HashMap<>();
        body.put("employee_id", employee_id);
        return automationService.transferTask(task_id, body);
    }

    @Override
    public Observable<GetApproversResponse> getApproversByRecord(GetApproversByRecord body) {
        // Forwarded unchanged; the request object is sent as given.
        return automationService.getApproversByRecord(body);
    }

    @Override
    public Observable<PostFormRecord> postFormRecord(String archiveFormId, Map<String, Object> body) {
        // The form id and the field map are forwarded without any checking or conversion.
        return automationService.postFormRecord(archiveFormId, body);
    }
}
