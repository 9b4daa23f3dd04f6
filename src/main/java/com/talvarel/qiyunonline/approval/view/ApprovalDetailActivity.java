/*
 * Shows one approval instance, named by the "uuid" extra: it loads the detail and its approval
 * chain together, renders header, status icon, form HTML, attachments and chain, and decides which
 * actions the current user may take. Rendering sets showRevokeBtn and showTransferOthers, which
 * onCreateOptionsMenu reads after invalidateOptionsMenu, and finds mTaskId, the task that agree,
 * reject and transfer send. Agreeing either confirms directly or first opens a single-choice
 * contact picker whose result comes back in onActivityResult and then approves with the chosen
 * next approver; transfer goes through the same picker flow. Each successful action re-renders
 * from the server response and posts the updated detail on EventBus.
 */
package com.talvarel.qiyunonline.approval.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.adapter.ApprovalChainAdapter;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalChain;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetail;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetailAndChains;
import com.talvarel.qiyunonline.approval.model.bean.Approve;
import com.talvarel.qiyunonline.approval.model.bean.CommentOnApproval;
import com.talvarel.qiyunonline.approval.model.data.ApprovalDataSource;
import com.talvarel.qiyunonline.approval.model.data.remote.RemoteApprovalDataSource;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.ContactsActivity_;
import com.talvarel.qiyunonline.databinding.ActivityApprovalDetailBinding;
import com.talvarel.qiyunonline.file.view.AttachmentsPreviewFragment;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import android.widget.ListView;
import com.talvarel.qiyunonline.contact.ContactsActivity;

public class ApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two request codes tell onActivityResult which picker returned a selection.
     */
    private static final int REQUEST_PICK_APPROVER = 100;   // 指定下一个审批人
    private static final int REQUEST_TRANSFER_TO_OTHERS = 200; // 转给第三方，由该第三方决定能否审批
    /**
     * These IDs match the items onCreateOptionsMenu adds only while the matching flag is set.
     */
    private static final int MENU_ITEM_REVOKE = Menu.FIRST; // 撤回审批
    private static final int MENU_ITEM_TRANSFER = Menu.FIRST + 1; // 转交给第三方

    private ApprovalDataSource dataSource;
    private CompositeSubscription subscriptions;
    private ApprovalChainAdapter approvalChainAdapter;

    private ActivityApprovalDetailBinding binding;

    /**
     * This same instance is handed to the adapter in init and is only ever changed in place, each
     * change followed by a notify call.
     */
    private List<ApprovalChain> approvalChains = new ArrayList<>();

    /**
     * Latest server state, null until the first load succeeds; agree() reads the current approver
     * status from it.
     */
    private ApprovalDetailAndChains approvalDetailAndChains;

    private String uuid;
    private boolean showRevokeBtn;
    private boolean showTransferOthers;

    private Token token;
    /**
     * Task uuid of the approving task assigned to this user; null until renderApprovalProgress
     * finds one, and it keeps its old value when no task matches.
     */
    private String mTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_approval_detail);

        // The uuid identifies the instance for every load, comment, approve, reject and revoke
        // call.
        uuid = getIntent().getStringExtra("uuid");
        token = Token.getToken(this);

        dataSource = RemoteApprovalDataSource.getInstance();
        subscriptions = new CompositeSubscription();

        init();
    }

    void init() {
        approvalChainAdapter = new ApprovalChainAdapter(approvalChains);
        binding.approvalChain.setAdapter(approvalChainAdapter);
        binding.approvalChain.setNestedScrollingEnabled(false);
        // A transparent 16dp divider after every item, the last included, spaces the chain
        // entries.
        binding.approvalChain.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(android.R.color.transparent)
                .showLastDivider()
                .size(UiUtils.dp2px(this, 16.0F))
                .build());

        // The send button stays disabled while the input is empty.
        UiUtils.disableViewIfTextIsEmpty(binding.inputLayout.btnSend, binding.inputLayout.etInput);
        binding.inputLayout.btnSend.setOnClickListener(this);
        binding.reject.setOnClickListener(this);
        binding.agree.setOnClickListener(this);

        // Loading state stays until the first load succeeds or fails.
        binding.stateLayout.showLoading();
        getApprovalDetailAndChains();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    private void getApprovalDetailAndChains() {
        Subscription subscription = dataSource
                .getApprovalDetailAndChains(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(approvalDetailAndChains -> {
                    binding.stateLayout.showContent();
                    // Stored before rendering because agree() depends on it.
                    this.approvalDetailAndChains = approvalDetailAndChains;
                    renderApprovalDetails(approvalDetailAndChains.approvalDetail);
                    renderApprovalChains(approvalDetailAndChains.approvalChains);
                }, throwable -> {
                    throwable.printStackTrace();
                    // The error view's retry button shows loading again and repeats the same
                    // request.
                    binding.stateLayout.showError(getResources().getDrawable(R.mipmap.ic_error_drawable),
                            getString(R.string.progressActivityErrorTitlePlaceholder),
                            getString(R.string.progressActivityErrorContentPlaceholder),
                            getString(R.string.progressActivityErrorButton), v -> {
                                binding.stateLayout.showLoading();
                                getApprovalDetailAndChains();
                            });
                });
        subscriptions.add(subscription);
    }

    private void renderApprovalDetails(@NonNull ApprovalDetail approvalDetail) {
        // Revoke is offered only to the submitter while the instance is still "approving"; e.g.
        // the submitter viewing an "approved" instance gets false.
        showRevokeBtn = token.userId.equals(approvalDetail.userId) && "approving".equals(approvalDetail.status);
        invalidateOptionsMenu();

        setTitle(approvalDetail.title);
        binding.approvalTitle.setText(approvalDetail.title);

        UiUtils.tapToSeeProfile(this, approvalDetail.userId, binding.avatar);
        // The submitter is looked up locally by tenant and user id; if not found, avatar name and
        // the organization line are not set.
        User user = UserDataSource.queryUserById(this, token.tenantId, approvalDetail.userId);

        if (user != null) {
            UiUtils.setAvatar(this, approvalDetail.userId, binding.avatar, user.getUserName());
            binding.organizationPosition.setText(user.getOrganization() + "    " + user.getPosition());
        }

        renderApprovalProgress(approvalDetail);

        if (!TextUtils.isEmpty(approvalDetail.formRecordHtml)) {
            // Form HTML is rendered only when present, with no base URL.
            binding.approvalDetails.loadDataWithBaseURL(null, approvalDetail.formRecordHtml,
                    "text/html", "UTF-8", null);
        }

        if (!QArrays.isEmpty(approvalDetail.attachments)) {
            binding.attachmentLayout.setVisibility(View.VISIBLE);
            binding.divider2.setVisibility(View.VISIBLE);
            AttachmentsPreviewFragment fragment = AttachmentsPreviewFragment.newInstance(
                    new ArrayList<>(approvalDetail.attachments));
            // Replaces the container's fragment on each render, so rendering again after revoke or
            // reject with attachments does not stack a second one.
            getSupportFragmentManager().beginTransaction().replace(R.id.attachment_layout, fragment).commitAllowingStateLoss();
        } else {
            binding.attachmentLayout.setVisibility(View.GONE);
            binding.divider2.setVisibility(View.GONE);
        }

        // The chain list gets a 40dp top margin when the duplicate-removal label is shown and 16dp
        // when it is hidden, so the offset follows the label.
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) binding.approvalChain.getLayoutParams();
        String duplicateTypeDisplay = approvalDetail.approvalType.get("duplicate_type_display");
        if (!TextUtils.isEmpty(duplicateTypeDisplay)) {
            binding.duplicateRemoval.setText(duplicateTypeDisplay);
            binding.duplicateRemoval.setVisibility(View.VISIBLE);
            lp.topMargin = UiUtils.dp2px(this, 40.0F);
            binding.approvalChain.setLayoutParams(lp);
        } else {
            binding.duplicateRemoval.setVisibility(View.GONE);
            lp.topMargin = UiUtils.dp2px(this, 16.0F);
            binding.approvalChain.setLayoutParams(lp);
        }
    }

    private void renderApprovalProgress(@NonNull ApprovalDetail approvalDetail) {
        // Reset on every call so transfer is offered only when the current status sets it again.
        showTransferOthers = false;
        switch (approvalDetail.status) {
            case "approving":
                binding.approvalStatus.setImageResource(R.drawable.ic_approval_details_processing);
                break;
            case "approved":
                binding.approvalStatus.setImageResource(R.drawable.ic_approval_details_passed);
                break;
            case "rejected":
                binding.approvalStatus.setImageResource(R.drawable.ic_approval_details_rejected);
                break;
            case "cancelled":
                binding.approvalStatus.setImageResource(R.drawable.ic_approval_details_cancelled);
                break;
            default:
                // An unknown status hides the icon while keeping its space.
                binding.approvalStatus.setVisibility(View.INVISIBLE);
                break;
        }

        // The agree/reject bar appears only when the instance is "approving" and the user's own
        // status is one of the two approving values; e.g. an approving instance where the user
        // already approved hides it.
        if (!approvalDetail.currentApproverStatus.isEmpty() && approvalDetail.status.equals("approving")) {
            switch (approvalDetail.currentApproverStatus) {
                case "approved": // current_user_status 已审批
                case "rejected": // current_user_status 已拒绝
                    binding.approveLayout.setVisibility(View.GONE);
                    binding.divider3.setVisibility(View.GONE);
                    break;
                case "approving": // current_user_status 审批中
                    binding.approveLayout.setVisibility(View.VISIBLE);
                    binding.agree.setText(R.string.approval_agree);
                    binding.divider3.setVisibility(View.VISIBLE);
                    showTransferOthers = true;
                    break;
                case "approving_and_specify_approver": // current_user_status审批中（下一个审批人由当前审批人指定）
                    binding.approveLayout.setVisibility(View.VISIBLE);
                    binding.divider3.setVisibility(View.VISIBLE);
                    // Same visibility as plain approving, but the agree label changes; agree()
                    // branches on the same status value.
                    binding.agree.setText(R.string.approval_agree_and_pick_next_approver);
                    showTransferOthers = true;
                    break;
                default:
                    binding.approveLayout.setVisibility(View.GONE);
                    binding.divider3.setVisibility(View.GONE);
                    break;
            }
        } else {
            binding.approveLayout.setVisibility(View.GONE);
            binding.divider3.setVisibility(View.GONE);
        }

        // 找出审批此审批流程当前任务的任务ID
        if (approvalDetail.status.equals("approving")) {
            // For department_member tasks the employee id must be among the assignees; for any
            // other type the assignees value is compared whole with the employee id. If several
            // tasks match, the last one wins.
            for (ApprovalDetail.Task task : approvalDetail.tasks) {
                if (task.assigneeType.equals("department_member")) {
                    if (task.status.equals("approving") && task.assignees.contains(token.employeeId)) {
                        mTaskId = task.uuid;    // 当前审批流程过程中，根据任务类型确定当前审批人所在 taskId
                    }
                } else {
                    if (task.status.equals("approving") && task.assignees.equals(token.employeeId)) {
                        mTaskId = task.uuid;    // 当前审批流程过程中，根据任务类型确定当前审批人所在 taskId
                    }
                }
            }
        }

        // Rebuilds the menu so the transfer item follows showTransferOthers.
        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first selected user is used as next approver; a cancelled picker or empty
        // selection sends nothing.
        if (requestCode == REQUEST_PICK_APPROVER && resultCode == RESULT_OK) {
            List<User> users = data.getParcelableArrayListExtra(ContactsActivity.SELECTED_MEMBERS);

            if (!QArrays.isEmpty(users)) {
                Logger.d(TAG, users.get(0).getUserName());
                Approve approve = new Approve();
                approve.nextApprover = users.get(0).getUserId();
                approve.taskId = mTaskId;
                approve(approve);
                return;
            }
        }

        if (requestCode == REQUEST_TRANSFER_TO_OTHERS && resultCode == RESULT_OK) {
            List<User> users = data.getParcelableArrayListExtra(ContactsActivity.SELECTED_MEMBERS);

            if (!QArrays.isEmpty(users)) {
                User user = users.get(0);
                Logger.d(TAG, user.getUserName());
                // Transfer sends the picked user's employee id, not the user id, and on success
                // reloads the whole detail.
                subscriptions.add(dataSource.transferTask(mTaskId, user.getEmployeeId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            ToastUtil.showToast(getApplicationContext(), "审批已经转给 " + user.getUserName());
                            getApprovalDetailAndChains();
                        }, throwable -> {
                            APIError.handleError(getApplicationContext(), throwable);
                        }));
                return;
            }
        }
    }

    public void agree() {
        // Plain "approving" confirms then approves with only the task id;
        // "approving_and_specify_approver" opens the picker instead; any other status does
        // nothing.
        if ("approving".equals(approvalDetailAndChains.approvalDetail.currentApproverStatus)) {
            Logger.d(TAG, "没有下一个审批人");
            new AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_approve_approval)
                    .setPositiveButton(R.string.approve, (dialogInterface, i) -> {
                        Approve approve = new Approve();
                        approve.taskId = mTaskId;
                        approve(approve);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if ("approving_and_specify_approver".equals(approvalDetailAndChains
                .approvalDetail.currentApproverStatus)) {
            Logger.d(TAG, "审批并指定下一个审批人");
            // A single choice mode limits the picker to one person; the approval is sent in
            // onActivityResult.
            ContactsActivity_
                    .intent(this)
                    .choiceMode(ListView.CHOICE_MODE_SINGLE)
                    .title(getString(R.string.pick_approver))
                    .actionText(getString(R.string.done))
                    .startForResult(REQUEST_PICK_APPROVER);
        }
    }

    public void reject() {
        // Rejection always asks for confirmation first and sends the current mTaskId.
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_reject_approval)
                .setPositiveButton(R.string.reject, (dialogInterface, i) -> {
                    Approve approve = new Approve();
                    approve.taskId = mTaskId;
                    reject(approve);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void renderApprovalChains(List<ApprovalChain> approvalChains) {
        // Changes the list in place so the adapter, which holds the same instance, sees the new
        // entries.
        this.approvalChains.clear();
        this.approvalChains.addAll(approvalChains);
        approvalChainAdapter.notifyDataSetChanged();
    }

    void comment() {
        String comment = binding.inputLayout.etInput.getText().toString();
        CommentOnApproval commentOnApproval = new CommentOnApproval();
        // The instance uuid goes both into the request path argument and into the body's approve
        // field.
        commentOnApproval.approve = uuid;
        commentOnApproval.reply = comment;

        showProgressDialog(getString(R.string.loading));

        subscriptions.add(dataSource.commentOnApproval(uuid, commentOnApproval)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(approvalChain -> {
                    dismissDialog();

                    binding.inputLayout.etInput.getText().clear();
                    UiUtils.hideSoftKeyboard(ApprovalDetailActivity.this);

                    // 评论插入到第一个审批中的节点之前
                    int i = 0;
                    // Finds the first "approving" node; e.g. statuses approved, approving, pending
                    // give i = 1, and with no approving node i equals the size, so the comment is
                    // appended at the end.
                    while (i < approvalChains.size() &&
                            !"approving".equals(approvalChains.get(i).status)) {
                        i++;
                    }

                    approvalChains.add(i, approvalChain);

                    // Notifies just the one insertion, then posts the scroll so it runs after the
                    // list has laid out.
                    approvalChainAdapter.notifyItemInserted(i);
                    binding.approvalChain.post(() -> {
                        binding.scrollView.fullScroll(View.FOCUS_DOWN);
                    });
                }, throwable -> {
                    // On failure the dialog closes and the typed text is kept.
                    dismissDialog();
                    throwable.printStackTrace();
                }));
    }

    /**
     * 拒绝
     */
    void reject(Approve approve) {
        showProgressDialog("", getString(R.string.loading));
        subscriptions.add(dataSource.reject(uuid, approve)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailAndChains -> {
                    dismissDialog();
                    this.approvalDetailAndChains = detailAndChains;

                    // Reject re-renders the full detail, so the revoke flag and header are
                    // recomputed too, not only progress.
                    EventBus.getDefault().post(detailAndChains.approvalDetail);
                    renderApprovalDetails(detailAndChains.approvalDetail);
                    renderApprovalChains(detailAndChains.approvalChains);
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                    APIError.handleError(this, throwable);
                }));
    }

    /**
     * 同意
     */
    void approve(Approve approve) {
        showProgressDialog("", getString(R.string.loading));

        subscriptions.add(dataSource.agree(uuid, approve)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailAndChains -> {
                    dismissDialog();
                    this.approvalDetailAndChains = detailAndChains;

                    EventBus.getDefault().post(detailAndChains.approvalDetail);
                    // Approve re-renders only progress and chain, leaving header, HTML and
                    // attachments as they were.
                    renderApprovalProgress(detailAndChains.approvalDetail);
                    renderApprovalChains(detailAndChains.approvalChains);
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                    APIError.handleError(this, throwable);
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (showRevokeBtn) {
            MenuItem item = menu.add(Menu.NONE, MENU_ITEM_REVOKE, Menu.NONE, R.string.approval_revoke);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (showTransferOthers) {
            MenuItem item = menu.add(Menu.NONE, MENU_ITEM_TRANSFER, Menu.NONE,
                    R.string.approval_transfer);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == MENU_ITEM_REVOKE) {
            showRevokeDialog();
        } else if (item.getItemId() == MENU_ITEM_TRANSFER) {
            // Excludes the current user and every chain assignee from the picker; the array size
            // of chain count plus one matches the list exactly.
            String[] notInMembers = new String[approvalChains.size() + 1];
            List<String> list = new ArrayList<>();
            list.add(token.userId);
            for (ApprovalChain chain : approvalChains) {
                list.add(chain.assigneeId);
            }
            list.toArray(notInMembers);
            ContactsActivity_.intent(this)
                    .choiceMode(ListView.CHOICE_MODE_SINGLE)
                    .notInMembers(notInMembers)
                    .title(getString(R.string.approval_transfer))
                    .actionText(getString(R.string.done))
                    .startForResult(REQUEST_TRANSFER_TO_OTHERS);
        }
        return true;
    }

    private void showRevokeDialog() {
        // Revoke runs only after the user confirms in the dialog.
        new AlertDialog.Builder(this).setMessage(getString(R.string.revoke_approve))
                .setPositiveButton(getString(R.string.sure), (dialog1, which) -> revokeApproval(uuid))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void revokeApproval(String instanceId) {
        subscriptions.add(dataSource.revoke(instanceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(approvalDetail -> {
                    // Revoke returns only the detail, so the chain list is not refreshed;
                    // re-rendering recomputes showRevokeBtn from the new status.
                    renderApprovalDetails(approvalDetail);
                    EventBus.getDefault().post(approvalDetail);
                }, throwable -> {
                    APIError.handleError(this, throwable);
                }));
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three click listeners registered in init by view id.
        switch (v.getId()) {
            case R.id.btn_send:
                comment();
                break;
            case R.id.reject:
                reject();
                break;
            case R.id.agree:
                agree();
                break;
        }
    }
}
