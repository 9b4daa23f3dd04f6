/*
 * Shows one ranking list, chosen by the tag argument, together with a header row for the signed-in
 * employee's own place. init sets up refresh and the divider, then either reuses a list restored
 * from saved state or starts a load with the spinner showing. Loaded items go into dataSet, which
 * the adapter shares. notifyDataSetChanged then reaches the observer that toggles the empty view,
 * and renderMyRank looks up the user's entry by uuid. The list is saved in onSaveInstanceState and
 * restored in onCreate, which runs before init, so rotation does not refetch.
 */
package com.talvarel.qiyunonline.task.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.adapter.LevelListAdapter;
import com.talvarel.qiyunonline.task.model.RankListBean;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_level_list)
public class LevelListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * The tag values are sent to the service as the ranking type, and renderMyRank uses them to
     * choose which stat the header shows.
     */
    public static final String LEVEL = "level";
    public static final String INTEGRAL = "point";
    public static final String REWARD = "reward";
    public static final String ACHIEVEMENTS = "achievements";
    private static final String DATA_SET = "dataSet";
    /**
     * Injected from the fragment arguments; it is passed unchanged to the request and to the
     * adapter.
     */
    @FragmentArg
    String tag;
    @ViewById(R.id.level_list)
    RecyclerView recyclerView;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.emptyView)
    View emptyView;
    @ViewById(R.id.iv_portrait)
    ImageView ivPortrait;
    @ViewById(R.id.tv_rank)
    TextView myRank;
    @ViewById(R.id.tv_position)
    TextView position;
    @ViewById(R.id.tv_name)
    TextView name;
    @ViewById(R.id.tv_level)
    TextView level;
    @ViewById(R.id.tv_integral)
    TextView integral;
    @ViewById(R.id.tv_reward)
    TextView reward;
    @ViewById(R.id.iv_tag)
    ImageView ivTag;
    @ViewById(R.id.myRankLayout)
    View myRankLayout;
    @ViewById(R.id.text)
    TextView emptyViewText;

    private LevelListAdapter adapter;
    /**
     * Shared by reference with the adapter and changed in place, so a notify call is enough to
     * show new data; it is null until it is restored or created in init.
     */
    private ArrayList<RankListBean> dataSet;

    @AfterViews
    void init(){
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        emptyViewText.setText(R.string.no_ranking_data);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.TRANSPARENT)
                .size(getResources().getDimensionPixelSize(R.dimen.rank_item_distance))
                .build());

        // A restored list is shown without a network request and the header is computed from it;
        // otherwise an empty list is created first so the adapter exists, and the empty view stays
        // up until data arrives.
        if (dataSet != null){
            setAdapter();
            renderMyRank();
        } else{
            dataSet = new ArrayList<>();
            setAdapter();
            swipeRefreshLayout.setRefreshing(true);
            getRankList();
        }
    }

    private void setAdapter(){
        adapter = new LevelListAdapter(getActivity(), tag, dataSet);
        recyclerView.setAdapter(adapter);
        // Only onChanged is overridden, so only notifyDataSetChanged, the call used here, updates
        // the empty view; the item-range notifications are separate callbacks and would leave it
        // unchanged.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkForDisplayEmptyView();
            }
        });
        // This first check is needed because a restored list never triggers a change notification.
        checkForDisplayEmptyView();
    }
    private void checkForDisplayEmptyView(){
        if (recyclerView.getAdapter().getItemCount() == 0){
            emptyView.setVisibility(View.VISIBLE);
        } else{
            emptyView.setVisibility(View.GONE);
        }
    }
    /**
     * The request runs on the io scheduler, results are handled on the main thread, and the
     * subscription is dropped when the fragment's lifecycle ends.
     */
    private void getRankList(){
        Observable<Responze<RankListBean>> observable = ApiManager.getTaskService().getRankList(tag);
        observable.compose(this.<Responze<RankListBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Responze<RankListBean>>() {
                    @Override
                    public void call(Responze<RankListBean> response) {
                        // While the spinner is showing, as it is on the first load and on
                        // pull-to-refresh, the old rows are replaced instead of appended.
                        if (swipeRefreshLayout.isRefreshing()){
                            dataSet.clear();
                        }

                        // The spinner is stopped only after the isRefreshing check above; stopping
                        // it first would make the response append to the old rows and duplicate
                        // them.
                        swipeRefreshLayout.setRefreshing(false);
                        dataSet.addAll(response.getItems());
                        recyclerView.getAdapter().notifyDataSetChanged();
                        renderMyRank();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the current rows and header are left as they were.
                        APIError.handleError(getContext(), throwable);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Does a linear search for the entry whose uuid matches the token's employeeId and shows its
     * 1-based position; for example, a match at index 2 displays 3. If there is no match,
     * including an empty list, the header row is hidden.
     */
    private void renderMyRank(){
        String uuid = Token.getToken(getContext()).employeeId;
        RankListBean b = null;
        int myPosition = 0;
        for (int i=0; i < dataSet.size(); i++){
            RankListBean bean = dataSet.get(i);
            if (bean.uuid.equals(uuid)){
                b = bean;
                myPosition = i+1;
                break;
            }
        }

        if (b == null){
            myRankLayout.setVisibility(View.GONE);
        } else{
            // The avatar and name come from the local user store, looked up by the token's tenant
            // and the ranked uuid.
            User user = UserDataSource.getUserByEmployeeId(getActivity(), Token
                            .getToken(getActivity()).tenantId,
                    b.uuid);
            // Someone missing from the local contacts (not synced yet) gets the initials of the ranked name.
            UiUtils.setAvatar(getActivity(), user == null ? null : user.getUserId(), ivPortrait, user == null ? b.empName : user.getUserName());

            myRank.setText(String.valueOf(myPosition));
            position.setText(b.empOrg);
            if(TextUtils.isEmpty(b.honorDef.name)){
                ivTag.setVisibility(View.GONE);
                name.setText(b.empName);
            }else {
                ivTag.setVisibility(View.VISIBLE);
                // The spans start at honorDef.name.length(), so they rely on R.string.title_name
                // putting the honor name first. With a 4-character honor, index 4 to the end is
                // set to 12dp, and index 4 up to but not including the last character gets the
                // secondary colour.
                SpannableString title = new SpannableString(getActivity().getString(R.string.title_name,
                        b.honorDef.name, b.empName));
                title.setSpan(new AbsoluteSizeSpan(12, true),
                        b.honorDef.name.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                        R.color.textColorSecondary)), b.honorDef.name.length(),title.length()-1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setText(title);
            }

            // Only the view for the current tag is made visible; the others keep whatever
            // visibility the layout gives them.
            if (LEVEL.equals(tag)){
                level.setVisibility(View.VISIBLE);
                level.setText(getString(R.string.level_add, String.valueOf(b.level)));
            } else if (INTEGRAL.equals(tag)){
                integral.setVisibility(View.VISIBLE);
                integral.setText(String.valueOf(b.point));
            } else if (REWARD.equals(tag)){
                reward.setVisibility(View.VISIBLE);
                // The colour span starts at a fixed index 5, so it assumes the number begins at
                // character 5 of the formatted string; for rewardTask 12 it covers indices 5 to 7.
                SpannableString spannableString = new SpannableString(getString(R.string.complete_task,
                        String.valueOf(b.rewardTask)));
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                        R.color.colorAccent)),5, String.valueOf(b.rewardTask).length()+5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                reward.setText(spannableString);
            } else if (ACHIEVEMENTS.equals(tag)){
                // Achievements share the reward view and the same fixed offset of 5 with their own
                // string.
                reward.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(getString(R.string.get_achievement,
                        String.valueOf(b.achievements)));
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                        R.color.colorAccent)),5, String.valueOf(b.achievements).length()+5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                reward.setText(spannableString);
            }
        }
    }

    @Override
    public void onRefresh() {
        getRankList();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved so that a recreated fragment can redraw without a request; this needs
        // RankListBean to be Parcelable.
        outState.putParcelableArrayList(DATA_SET, dataSet);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null){
            // Restoring in onCreate sets dataSet before the views are injected, so init takes the
            // branch that needs no request.
            dataSet = savedInstanceState.getParcelableArrayList(DATA_SET);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's subscriptions are released with the fragment, and only if an adapter was
        // ever built.
        if (adapter != null){
            adapter.clearCompositeSubscription();
        }
    }
}
