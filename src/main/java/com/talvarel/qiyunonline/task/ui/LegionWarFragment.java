/*
 * Shows the user's legion war details as a pull-to-refresh list and falls back to an empty view
 * with three navigation buttons when there is nothing to list or the request fails. Each load
 * requests the task service on the io scheduler and handles the result on the main thread, then
 * builds a fresh adapter for it. Loads start when the page becomes visible, on pull-to-refresh,
 * and on two EventBus events. An event that arrives while the fragment is hidden only sets
 * needRefresh, and onResume does that load later. EventBus registration spans onCreate to
 * onDestroy, and the adapter's timer and subscriptions are released when the view and the fragment
 * are destroyed.
 */
package com.talvarel.qiyunonline.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.LegionWarRecyclerViewAdapter;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_legion_war)
public class LegionWarFragment extends BaseFragment implements LegionWarRecyclerViewAdapter.OnListFragmentInteractionListener{

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.emptyView)
    View emptyView;
    /**
     * Keeps the most recently built adapter so that its timer and subscriptions can be released
     * when it is replaced or when the fragment is torn down.
     */
    private LegionWarRecyclerViewAdapter adapter;
    /**
     * The last details received; it is only written in onNext, after a successful load.
     */
    private LegionWarDetails warDetails;
    /**
     * Set when a reload event arrives while the fragment is not visible, and consumed once by
     * onResume.
     */
    private boolean needRefresh;

    @AfterViews
    void init(){
        // The divider uses the background colour, is indented 20dp on the left only, and takes its
        // thickness from the toolbar shadow dimension.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.background))
                .margin(UiUtils.dp2px(getActivity(), 20), 0)
                .size(getResources().getDimensionPixelSize(R.dimen.toolbar_drop_shadow_height))
                .build());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // These buttons lead to the same three screens as the adapter callbacks below, so the user
        // can still reach them when the list is hidden.
        emptyView.findViewById(R.id.other_Battlefield).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LegionBattlefieldActivity_.intent(getActivity()).start();
            }
        });
        emptyView.findViewById(R.id.my_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLegionRecordActivity_.intent(getActivity()).start();
            }
        });
        emptyView.findViewById(R.id.pk_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyLegionPkRecordsActivity.class);
                startActivity(intent);
            }
        });

        // SwipeRefreshLayout shows its own spinner on a pull; the load stops it in both onNext and
        // onError.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLegionWarDetails();
            }
        });
    }

    /**
     * The hint can arrive before views are injected, for example from a pager, so the spinner is
     * only started when swipeRefreshLayout already exists; every switch to visible starts a load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser){
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(true);
            getLegionWarDetails();
        }
    }

    /**
     * The request is bound to the fragment lifecycle, so a result that arrives after the fragment
     * has ended is dropped; onCompleted does nothing because both outcomes are handled in onNext
     * and onError.
     */
    private void getLegionWarDetails(){
        Observable<LegionWarDetails> observable = ApiManager.getTaskService().getLegionWarDetails();
        observable.compose(this.<LegionWarDetails>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LegionWarDetails>() {
                    @Override
                    public void onCompleted() {

                    }

                    // No error message is shown; the empty view takes the list's place so its
                    // navigation buttons stay usable.
                    @Override
                    public void onError(Throwable e) {
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(LegionWarDetails legionWarDetails) {
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);

                        warDetails = legionWarDetails;
                        renderView(warDetails);
                    }
                });
    }

    /**
     * With a null or empty legions list only the empty view is made visible; otherwise the list is
     * shown and gets an adapter built from the whole details object.
     */
    private void renderView(LegionWarDetails legionWarDetails){
        if (QArrays.isEmpty(legionWarDetails.legions)){
            emptyView.setVisibility(View.VISIBLE);
        } else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // A new adapter is built per load, so the old adapter's timer and subscriptions are
            // released here; the latest adapter is cancelled in onDestroyView.
            if (adapter != null){
                adapter.cancelTimer();
                adapter.clearCompositeSubscription();
            }
            adapter = new LegionWarRecyclerViewAdapter(getActivity(), true, true, legionWarDetails);
            recyclerView.setAdapter(adapter);
            // The fragment is set as the listener after the adapter is attached, so the adapter's
            // toMyRecord, myPkRecord and lookAtOthers actions come back here.
            adapter.setmListener(this);
        }
    }

    /**
     * Adapter callbacks that open the same screens as the empty view's buttons.
     */
    @Override
    public void toMyRecord() {
        MyLegionRecordActivity_.intent(getActivity()).start();
    }

    @Override
    public void myPkRecord() {
        Intent intent = new Intent(getActivity(), MyLegionPkRecordsActivity.class);
        startActivity(intent);
    }

    @Override
    public void lookAtOthers() {
        LegionBattlefieldActivity_.intent(getActivity()).start();
    }

    /**
     * Because the subscription is sticky, an event posted before registration is delivered when
     * onCreate registers; isVisible() is false at that point, so needRefresh is set and onResume
     * does the load. Removing the sticky event afterwards stops it from being delivered again to
     * later registrations.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void legionWarStarted(LegionWarStartDialogActivity.LegionWarStarted event){
        if (isVisible())
            getLegionWarDetails();
        else
            needRefresh = true;

        EventBus.getDefault().removeStickyEvent(LegionWarStartDialogActivity.LegionWarStarted.class);
    }

    /**
     * A ProcessingTask event causes a load right away when the fragment is visible; when it is
     * hidden, needRefresh defers the load to onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLegionWarStarted(ProcessingTask event){
        // Only task events without a task or uuid trigger a reload.
        if (event.task == null || TextUtils.isEmpty(event.task.uuid)){
            if (isVisible())
                getLegionWarDetails();
            else
                needRefresh = true;
        }
    }

    /**
     * The adapter's timer is stopped with the view because it has nothing to update once the view
     * is gone; its subscriptions are kept until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null){
            adapter.cancelTimer();
        }
    }

    /**
     * Registering here rather than in a view callback makes the sticky start event arrive once per
     * fragment instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistration pairs with the registration in onCreate, so events stop reaching a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null){
            adapter.clearCompositeSubscription();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so several deferred events produce a single reload.
        if (needRefresh){
            needRefresh = false;
            getLegionWarDetails();
        }
    }
}
