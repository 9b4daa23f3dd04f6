/*
 * Loads one approval list page by page and shows it in a RecyclerView. onCreate reads the list
 * type and the form types from the intent, builds the filter entries and the adapter, then calls
 * refresh(). Every load goes through load(offset), which picks the server call for the list type,
 * and the response is read on the main thread. Offset 0 replaces the list, and any other offset
 * appends to it. The swipe spinner, totalCount and the approvals list are shared between the
 * scroll listener and load(). The filter dialog and the change event both set the query state and
 * then reload from offset 0.
 */
package com.talvarel.qiyunonline.approval.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.adapter.ApprovalAdapter;
import com.talvarel.qiyunonline.approval.adapter.FilterAdapter;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalBasic;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalDetail;
import com.talvarel.qiyunonline.approval.model.data.ApprovalDataSource;
import com.talvarel.qiyunonline.approval.model.data.remote.RemoteApprovalDataSource;
import com.talvarel.qiyunonline.databinding.ActivityApprovalListBinding;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.EndlessRecyclerViewScrollListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One of the four approval lists opened from ApprovalActivity: approval_type 1 = submitted by me,
 * 2 = waiting for my approval, 3 = approved by me, 4 = copied to me. Paged by 10 with
 * pull-to-refresh; the menu filters by approval type (formRecords extra). A row opens
 * ApprovalDetailActivity; an ApprovalDetail posted from there reloads the list.
 */
public class ApprovalListActivity extends BaseActivity {
    /**
     * These values match the "approval_type" extra. Any other value falls to the default branches
     * in onCreate and request(), which give the submitted list.
     */
    public static final int TYPE_SUBMITTED = 1;
    public static final int TYPE_WAIT_APPROVE = 2;
    public static final int TYPE_APPROVED = 3;
    public static final int TYPE_CC = 4;
    /**
     * This is the id of the filter menu item, and onOptionsItemSelected checks it.
     */
    private static final int MENU_FILTER = Menu.FIRST;
    /**
     * This is the page size. Successive pages ask for offsets 0, 10, 20 and so on.
     */
    private static final int LIMIT = 10;

    private ActivityApprovalListBinding binding;
    private ApprovalDataSource dataSource;
    /**
     * It holds every load still in flight, so that onDestroy can unsubscribe all of them at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private EndlessRecyclerViewScrollListener scrollListener;
    private ApprovalAdapter adapter;
    /**
     * The adapter is built on this list. load() changes the list and then calls
     * notifyDataSetChanged so the rows follow.
     */
    private final List<ApprovalBasic> approvals = new ArrayList<>();
    /**
     * Each entry pairs a display name with a form name. Index 0 is "all" with a null form name,
     * and the dialog's checked position indexes this list.
     */
    private final List<Pair<String, String>> filters = new ArrayList<>();

    private int approvalType;
    /** form name of the chosen approval type, null for all types */
    private String form;
    /**
     * This is the server's total for the current query. onLoadMore stops asking for more once
     * approvals.size() reaches it.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_approval_list);
        dataSource = RemoteApprovalDataSource.getInstance();

        // When the extra is missing, the list shows what the user submitted.
        approvalType = getIntent().getIntExtra("approval_type", TYPE_SUBMITTED);
        switch (approvalType) {
            case TYPE_WAIT_APPROVE:
                setTitle(R.string.approval_list_wait_approve);
                break;
            case TYPE_APPROVED:
                setTitle(R.string.approval_list_approved);
                break;
            case TYPE_CC:
                setTitle(R.string.approval_list_cc);
                break;
            default:
                setTitle(R.string.approval_list_submitted);
                break;
        }

        // The "all" entry has a null form name, so choosing it sets form back to null and the
        // query stops filtering by type.
        filters.add(new Pair<>(getString(R.string.approval_filter_all), null));
        @SuppressWarnings("unchecked")
        ArrayList<FormRecord> formRecords = (ArrayList<FormRecord>) getIntent().getSerializableExtra("formRecords");
        if (formRecords != null) {
            for (FormRecord formRecord : formRecords) {
                filters.add(new Pair<>(formRecord.getName(), formRecord.getFormName()));
            }
        }

        // A tap opens the detail for the row's uuid. The last argument is true only for the
        // copied-to-me list.
        adapter = new ApprovalAdapter(approvals, (position, item) -> {
            Intent intent = new Intent(this, ApprovalDetailActivity.class);
            intent.putExtra("uuid", item.uuid);
            startActivity(intent);
        }, approvalType == TYPE_CC);
        binding.recyclerView.setAdapter(adapter);
        // The cast relies on the layout giving the RecyclerView a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The next offset is the number of rows already held. With 10 of 23 loaded, this
                // calls load(10), and once 23 are held nothing more is asked. No page is added
                // while a refresh runs, because that refresh will clear the list.
                if (approvals.size() < totalCount && !binding.swipeRefreshLayout.isRefreshing()) {
                    load(approvals.size());
                }
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);
        binding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);
        // The first page loads as soon as the screen is built.
        refresh();
    }

    private void refresh() {
        // The spinner also acts as the guard that onLoadMore checks before it appends.
        binding.swipeRefreshLayout.setRefreshing(true);
        load(0);
    }

    /**
     * Each list type maps to its own data source call with a fixed status: "approving",
     * "processed", or null. A null form asks for all types.
     */
    private Observable<Responze<ApprovalBasic>> request(int offset) {
        switch (approvalType) {
            case TYPE_WAIT_APPROVE:
                return dataSource.getApprovalWaitProcess(form, "approving", LIMIT, offset);
            case TYPE_APPROVED:
                return dataSource.getApproved(form, "processed", LIMIT, offset);
            case TYPE_CC:
                return dataSource.getCCToMe(form, null, LIMIT, offset);
            default:
                return dataSource.getApprovalSubmittedBySelf(form, null, LIMIT, offset);
        }
    }

    private void load(int from) {
        subscriptions.add(request(from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    // A first-page response replaces the rows. It also resets the scroll listener,
                    // so scrolling to the end can trigger loading again.
                    if (from == 0) {
                        approvals.clear();
                        scrollListener.resetState();
                    }
                    // The total is taken from each response, so a changed count after approve or
                    // revoke moves the stopping point.
                    totalCount = response.getTotalCount();
                    // A response with null items adds nothing but still updates the count and the
                    // empty state.
                    if (response.getItems() != null) {
                        approvals.addAll(response.getItems());
                    }
                    adapter.notifyDataSetChanged();
                    showEmpty(approvals.isEmpty());
                }, throwable -> {
                    // On failure the rows already loaded stay visible. The empty view shows only
                    // when nothing has been loaded.
                    binding.swipeRefreshLayout.setRefreshing(false);
                    showEmpty(approvals.isEmpty());
                    APIError.handleError(getApplicationContext(), throwable);
                }));
    }

    private void showEmpty(boolean empty) {
        // The empty view is checked for null before its visibility is set, while the RecyclerView
        // is toggled either way.
        if (binding.emptyView != null) {
            binding.emptyView.getRoot().setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        binding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The filter item appears only when formRecords gave at least one type beyond the "all"
        // entry.
        if (filters.size() > 1) {
            MenuItem item = menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, R.string.approval_filter);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_FILTER) {
            showFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFilter() {
        FilterAdapter filterAdapter = new FilterAdapter(filters);
        // The dialog opens with the current form already checked.
        filterAdapter.setCheckedItem(form);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(filterAdapter);
        new AlertDialog.Builder(this)
                .setTitle(R.string.approval_filter)
                .setView(list)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    // The checked entry's form name becomes the query, where position 0 gives null
                    // for all types. The list then restarts from offset 0.
                    form = filters.get(filterAdapter.getCheckedPosition()).second;
                    refresh();
                })
                .show();
    }

    /**
     * ApprovalDetailActivity posts the changed approval after approve, reject or revoke.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApprovalChanged(ApprovalDetail approvalDetail) {
        // The list reloads from the first page, so the changed approval's new status and its
        // position show.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending loads, so their callbacks no longer reach this activity's
        // views.
        subscriptions.clear();
    }
}
