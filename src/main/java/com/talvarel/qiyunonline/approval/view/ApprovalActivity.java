/*
 * Shows the approval home screen: on creation it loads the approval form types once, keeps the
 * full list, and shows in a grid only the types whose category is not "hr". Each time the screen
 * resumes it refreshes two counts: the number waiting for approval, shown as a badge, and the
 * number of approvals copied to the user that are still "approving", which becomes the
 * options-menu title. The three public entry methods and the menu item each open
 * ApprovalListActivity with their own type constant and the full, unfiltered form list. All server
 * calls run on the io scheduler, deliver on the main thread, and are held in one
 * CompositeSubscription that is cleared in onDestroy.
 */
package com.talvarel.qiyunonline.approval.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.adapter.ApprovalTypeAdapter;
import com.talvarel.qiyunonline.approval.model.data.ApprovalDataSource;
import com.talvarel.qiyunonline.approval.model.data.remote.RemoteApprovalDataSource;
import com.talvarel.qiyunonline.common.view.DividerGridItemDecoration;
import com.talvarel.qiyunonline.databinding.ActivityApprovalBinding;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.ui.BadgeView;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.APIError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ApprovalActivity extends BaseActivity {

    /**
     * ID of the only menu item this screen adds; onOptionsItemSelected compares against it.
     */
    private static final int MENU_CC = Menu.FIRST;
    /**
     * Full form-type list as received, including "hr" records, passed on to every list screen; it
     * stays empty until getApprovalType emits, so a tap before then passes an empty list.
     */
    ArrayList<FormRecord> mFormRecords = new ArrayList<>();

    private ActivityApprovalBinding binding;

    private CompositeSubscription subscriptions;
    private ApprovalDataSource dataSource;
    /**
     * Total from the copied-to-me query, set in onResume; it is 0 until the first response, so the
     * menu first shows the "none" title.
     */
    private int approvalCC;
    /**
     * Created on the first nonzero waiting count and reused afterwards, so only one badge is ever
     * attached to the waitApprove view.
     */
    private BadgeView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_approval);
        dataSource = RemoteApprovalDataSource.getInstance();
        subscriptions = new CompositeSubscription();

        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        String title;
        // A zero count uses a fixed string; otherwise the count is formatted in, e.g. a total of 3
        // gives approval_cc_number with 3.
        if (approvalCC == 0) {
            title = getString(R.string.approval_cc_none);
        } else {
            title = getString(R.string.approval_cc_number, approvalCC);
        }
        // The menu is rebuilt from scratch on every invalidateOptionsMenu call, so the item is
        // added again each time with the current title.
        MenuItem item = menu.add(Menu.NONE, MENU_CC, Menu.NONE, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == MENU_CC) {
            ccToMe();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so counts change after returning from a list screen; the count is
        // posted on EventBus before the badge is touched, so subscribers also receive zero values.
        subscriptions.add(dataSource.getWaitApproveCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(waitingApproveCount -> {
                    EventBus.getDefault().post(waitingApproveCount);

                    // A nonzero count shows the badge with its number; zero hides an existing
                    // badge, and if none was ever created nothing is drawn.
                    if (waitingApproveCount.count != 0) {
                        if (badgeView == null) {
                            badgeView = new BadgeView(this, binding.waitApprove);
                            badgeView.setBadgeMargin(0);
                        }
                        badgeView.setText(String.valueOf(waitingApproveCount.count));
                        badgeView.show();
                    } else if (badgeView != null) {
                        badgeView.hide();
                    }
                }, Throwable::printStackTrace));

        // Only the total count of the response is read here; status "approving" restricts it to
        // copied approvals still in progress.
        subscriptions.add(dataSource.getCCToMe(null, "approving", 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    approvalCC = response.getTotalCount();
                    // Forces onCreateOptionsMenu to run again so the title reflects the new
                    // approvalCC.
                    invalidateOptionsMenu();
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every pending request before the shared data source instance is destroyed.
        subscriptions.clear();
        RemoteApprovalDataSource.destroy();
    }

    /**
     * 初始化：请求审批类型列表数据。
     */
    void init() {
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.addItemDecoration(new DividerGridItemDecoration(this));

        subscriptions.add(dataSource.getApprovalType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(formRecords -> {
                    // Clearing first means a repeated emission replaces the list instead of
                    // appending to it.
                    mFormRecords.clear();
                    mFormRecords.addAll(formRecords);

                    List<FormRecord> afterFilterFormRecords = new ArrayList<>();

                    for (FormRecord formRecord : formRecords) {
                        // "hr" types are left out of the grid only; mFormRecords still holds them.
                        if (!formRecord.getCategory().equals("hr")) {
                            afterFilterFormRecords.add(formRecord);
                        }
                    }

                    binding.recyclerView.setAdapter(new ApprovalTypeAdapter(
                            afterFilterFormRecords,
                            new OnListFragmentInteractionListener<FormRecord>() {
                                @Override
                                public void onListFragmentInteraction(int position, FormRecord item) {
                                    // Tapping a grid cell starts the create screen with the tapped
                                    // form record.
                                    CreateApprovalActivity.start(ApprovalActivity.this, item);
                                }
                            }));
                }, throwable -> {
                    // On failure the error is reported and the grid keeps no adapter.
                    APIError.handleError(getApplicationContext(), throwable);
                    throwable.printStackTrace();
                }));
    }


    /**
     * 我提交的
     */
    public void submittedByMe(View view) {
        // The approval_type extra selects the list mode; each of the four entry methods differs
        // only in this constant.
        Intent intent = new Intent(this, ApprovalListActivity.class);
        intent.putExtra("approval_type", ApprovalListActivity.TYPE_SUBMITTED);
        intent.putExtra("formRecords", mFormRecords);
        startActivity(intent);
    }

    /**
     * 我审批的
     */
    public void approvingByMe(View view) {
        Intent intent = new Intent(this, ApprovalListActivity.class);
        intent.putExtra("approval_type", ApprovalListActivity.TYPE_WAIT_APPROVE);
        intent.putExtra("formRecords", mFormRecords);
        startActivity(intent);
    }

    /**
     * 我审批过的
     */
    public void approvedByMe(View view) {
        Intent intent = new Intent(this, ApprovalListActivity.class);
        intent.putExtra("approval_type", ApprovalListActivity.TYPE_APPROVED);
        intent.putExtra("formRecords", mFormRecords);
        startActivity(intent);
    }

    /**
     * 抄送我的
     */
    private void ccToMe() {
        Intent intent = new Intent(this, ApprovalListActivity.class);
        intent.putExtra("approval_type", ApprovalListActivity.TYPE_CC);
        intent.putExtra("formRecords", mFormRecords);
        startActivity(intent);
    }
}
