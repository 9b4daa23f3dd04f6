/*
 * Shows the current user's legion: it loads the legion details once, fills the header text views
 * with styled spans, finds the leader among the members, and lists every member in a RecyclerView
 * whose rows open that member's task page. The loaded details stay in a field, so when the views
 * are rebuilt, init renders them again without a new request. The isShow flag records whether
 * details exist and decides whether the content layout or the empty view is visible.
 */
package com.talvarel.qiyunonline.task.ui;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.MyLegionMembersAdapter;
import com.talvarel.qiyunonline.task.model.LegionDetailsBean;
import com.talvarel.qiyunonline.task.model.LegionMembersBean;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_my_legion)
public class MyLegionFragment extends BaseFragment implements MyLegionMembersAdapter.ItemClickListener {
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.emptyView)
    View emptyView;
    @ViewById(R.id.tv_legion_name)
    TextView legionName;
    @ViewById(R.id.tv_integral)
    TextView integral;
    @ViewById(R.id.tv_legion_rank)
    TextView legionRank;
    @ViewById(R.id.tv_legion_record)
    TextView legionRecord;
    @ViewById(R.id.tv_legion_num)
    TextView memberNums;
    @ViewById(R.id.tv_legion)
    TextView legionHeader;
    @ViewById(R.id.tv_level)
    TextView level;
    @ViewById(R.id.ll_legion)
    LinearLayout llLegion;
    /**
     * Becomes true once details are available; showPageByInfo reads it to choose between content
     * and empty view.
     */
    boolean isShow = false;
    private MyLegionMembersAdapter adapter;
    /**
     * The same list instance is given to the adapter in init and refilled in place by renderView,
     * so the adapter and fragment share one member list.
     */
    private List<LegionMembersBean> members = new ArrayList<>();
    private LegionDetailsBean legionDetails;
    /**
     * The leader's entry, found by matching the legion's leader id against each member's uuid; the
     * header title and level line read its name and level.
     */
    private LegionMembersBean legionMembersBean;

    @AfterViews
    void init() {
        // The adapter is built over the still-empty shared list before any data arrives.
        adapter = new MyLegionMembersAdapter(getActivity(), members);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(), R.color.background))
                        .size(getResources().getDimensionPixelSize(R.dimen.list_divider))
                        .margin(UiUtils.dp2px(getActivity(), 20), 0)
                        .build());
        // Cached details from an earlier load are rendered directly and no request is made;
        // otherwise the details are fetched.
        if (legionDetails != null) {
            isShow = true;
            renderView(legionDetails);
        } else getMyLegionDetails();
    }

    private void getMyLegionDetails() {
        Observable<LegionDetailsBean> observable = ApiManager.getTaskService().getMyLegionDetails();
        // The request runs on the io scheduler and delivers on the main thread, because renderView
        // touches views; the lifecycle binding stops delivery once the fragment's lifecycle ends.
        observable
                .compose(this.<LegionDetailsBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LegionDetailsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(getActivity(), e);
                        // A request is only made when no details were cached, so isShow is still
                        // false here and the empty view is shown.
                        showPageByInfo(isShow);
                    }

                    @Override
                    public void onNext(LegionDetailsBean legionDetailsBean) {
                        // A null result leaves isShow false, so the call below shows the empty
                        // view instead of the content.
                        if (legionDetailsBean != null) {
                            isShow = true;
                            legionDetails = legionDetailsBean;
                            renderView(legionDetailsBean);
                        } else
                            isShow = false;
                        showPageByInfo(isShow);
                    }
                });
    }

    private void renderView(LegionDetailsBean legionDetailsBean) {
        showPageByInfo(isShow);
        // The loop stops at the first member whose uuid equals the leader id; if none matches,
        // legionMembersBean keeps whatever value it held before.
        for (LegionMembersBean membersBean : legionDetailsBean.members) {
            if (legionDetailsBean.leader.equals(membersBean.uuid)) {
                legionMembersBean = membersBean;
                break;
            }
        }
        legionName.setText(legionDetailsBean.name);
        integral.setText(String.valueOf(legionDetailsBean.point));

        SpannableString rankString = new SpannableString(getString(R.string.legion_rank_add, String.valueOf(legionDetailsBean.ranking)));
        // The spans start at offset 5, so the string resource must put its argument right after a
        // 5-character prefix. For ranking 12 the span covers chars 5 to 7. A shorter prefix or a
        // longer value that runs past the end makes setSpan throw.
        rankString.setSpan(new AbsoluteSizeSpan(14, true), 5, String.valueOf(legionDetailsBean.ranking).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rankString.setSpan(new ForegroundColorSpan(Color.BLACK), 5, String.valueOf(legionDetailsBean.ranking).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        legionRank.setText(rankString);

        // Wins and losses are formatted into one string first, so the span length below is the
        // length of the whole formatted record.
        String recordsString = getString(R.string.win_loss, legionDetailsBean.win, legionDetailsBean.loss);
        SpannableString recordString = new SpannableString(getString(R.string.legion_record_add, recordsString));
        recordString.setSpan(new AbsoluteSizeSpan(14, true), 5, recordsString.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordString.setSpan(new ForegroundColorSpan(Color.BLACK), 5, recordsString.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        legionRecord.setText(recordString);

        // The count comes from the member list size; for 8 members the text is "8" and the span
        // covers offsets 5 to 6.
        SpannableString numString = new SpannableString(getString(R.string.legion_people_num, String.valueOf(legionDetailsBean.members.size())));
        numString.setSpan(new AbsoluteSizeSpan(14, true), 5, String.valueOf(legionDetailsBean.members.size()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numString.setSpan(new ForegroundColorSpan(Color.BLACK), 5, String.valueOf(legionDetailsBean.members.size()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        memberNums.setText(numString);

        // The title span length is the leader name's length, so a 3-character name gets a span
        // from 5 to 8.
        SpannableString title = new SpannableString(getString(R.string.army_colonel, legionMembersBean.empName));
        title.setSpan(new AbsoluteSizeSpan(14, true), 5, legionMembersBean.empName.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new ForegroundColorSpan(Color.BLACK), 5, legionMembersBean.empName.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        legionHeader.setText(title);

        level.setText(getActivity().getString(R.string.level_add, String.valueOf(legionMembersBean.level)));

        // Refilling the shared list in place, instead of replacing it, keeps the adapter's
        // reference to the list valid.
        members.clear();
        members.addAll(legionDetailsBean.members);
        adapter.setMembers(members);
        // The fragment becomes the row click listener, so onItemClick receives the clicked
        // member's id.
        adapter.setmListener(this);
    }

    @Override
    public void onItemClick(String userId) {
        // Opens the task page of the clicked member, passing the member id given by the adapter.
        ViewOthersTaskActivity_.intent(getActivity()).userId(userId).start();
    }

    /**
     * Content and empty view are toggled together, so exactly one of them is visible after each
     * call.
     */
    private void showPageByInfo(boolean show) {
        if (show) {
            llLegion.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            llLegion.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter holds subscriptions that are released when the fragment is destroyed;
            // the null check covers a fragment whose views were never set up.
            adapter.clearCompositeSubscription();
        }
    }
}
