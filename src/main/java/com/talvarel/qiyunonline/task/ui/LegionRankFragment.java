/*
 * Shows the legion ranking in a pull-to-refresh list, together with a header row for the legion
 * that contains the signed-in employee. The ranking lives in the legions field, which is saved to
 * and restored from the instance state under LEGIONDATA, so init shows a restored list again and
 * requests data only when none exists. Each request runs on the I/O scheduler, is delivered on the
 * main thread and is bound to the fragment's lifecycle. setLegionRankAdapter then rebuilds the
 * adapter and searches each legion's members for the current employee id to fill the header.
 * Pull-to-refresh calls the same request through onRefresh.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.adapter.LegionRankAdapter;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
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

@EFragment(R.layout.fragment_legion_rank)
public class LegionRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key shared by onSaveInstanceState and onCreate for the legions list.
     */
    public static final String LEGIONDATA = "legionDate";
    @ViewById(R.id.iv_portrait)
    ImageView ivPortrait;

    @ViewById(R.id.tv_name)
    TextView name;

    @ViewById(R.id.tv_record)
    TextView record;

    @ViewById(R.id.tv_rank)
    TextView myRank;

    @ViewById(R.id.level_list)
    RecyclerView recyclerView;

    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.myRankLayout)
    View myRankLayout;

    @ViewById(R.id.emptyView)
    View emptyView;

    @ViewById(R.id.text)
    TextView emptyViewText;

    /**
     * Null until it is restored or init first runs; init then creates it empty, and responses add
     * to this same list instance.
     */
    ArrayList<LegionWarDetails.LegionsBean> legions;

    private LegionRankAdapter adapter;
    /**
     * The legion that lists the current employee among its members; while it stays null the header
     * row is hidden.
     */
    LegionWarDetails.LegionsBean legionsBean;

    @AfterViews
    void init() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
        emptyViewText.setText(R.string.no_ranking_data);
        recyclerView.addItemDecoration(new
                HorizontalDividerItemDecoration.Builder(getActivity())
                .color(0)
                .size(getResources().getDimensionPixelSize(R.dimen.rank_item_distance))
                .build());
        // A restored list is shown as it is, without a request, even when it is empty.
        if(legions != null){
            emptyView.setVisibility(View.GONE);
            setLegionRankAdapter(legions);
        }else{
            legions = new ArrayList<>();
            // The spinner is switched on before the first request because onNext uses isRefreshing
            // to decide whether to clear the list.
            swipeRefreshLayout.setRefreshing(true);
            getLegionRank();
        }
    }

    private void getLegionRank() {
        final Observable<Responze<LegionWarDetails.LegionsBean>> observable = ApiManager.getTaskService().getLegionsRank();
        observable.compose(this.<Responze<LegionWarDetails.LegionsBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<LegionWarDetails.LegionsBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(getContext(),e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Responze<LegionWarDetails.LegionsBean> legionsBeanResponze) {
                        if(!QArrays.isEmpty(legionsBeanResponze.getItems())){
                            // The initial load and a pull-to-refresh both have the spinner on, so
                            // the old items are replaced rather than added twice; with the spinner
                            // off, new items are appended.
                            if(swipeRefreshLayout.isRefreshing()){
                                legions.clear();
                            }
                            // The spinner must be stopped after the isRefreshing check; stopping
                            // it earlier would skip the clear.
                            swipeRefreshLayout.setRefreshing(false);
                            legions.addAll(legionsBeanResponze.getItems());
                            emptyView.setVisibility(View.GONE);
                            setLegionRankAdapter(legions);
                        }else{
                            // An empty response leaves legions unchanged and shows the empty view.
                            swipeRefreshLayout.setRefreshing(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void setLegionRankAdapter(List<LegionWarDetails.LegionsBean> legions) {
        // The adapter is built over the field rather than the parameter; at every call shown here
        // the two are the same list.
        adapter = new LegionRankAdapter(getActivity(),this.legions);
        recyclerView.setAdapter(adapter);
        /*设置自己的排名*/
        for(int i =0; i < legions.size();i++){
            for(String id :legions.get(i).members){
                if(id.equals(Token.getToken(getActivity()).employeeId)){
                    myRank.setText(String.valueOf(i + 1));
                    legionsBean = legions.get(i);
                    break;
                }
            }
        }

        if(legionsBean == null){
            myRankLayout.setVisibility(View.GONE);
        }else{
            name.setText(legionsBean.name);
            // The leader is looked up by the token's tenantId and the legion's leader employee id.
            // When no local user is found, the avatar is given a null user id and the legion name
            // as its label.
            User leaderUser = UserDataSource.getUserByEmployeeId(getActivity(), Token.getToken(getActivity()).tenantId, legionsBean.leader);
            UiUtils.setAvatar(getActivity(), leaderUser == null ? null : leaderUser.getUserId(), ivPortrait, leaderUser == null ? legionsBean.name : leaderUser.getUserName());
            // The record text shows only the win count.
            record.setText(getString(R.string.win_add,String.valueOf(legionsBean.win)));

        }
    }

    @Override
    public void onRefresh() {
        getLegionRank();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole list so a recreated fragment can skip the request in init.
        outState.putParcelableArrayList(LEGIONDATA,legions);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation savedInstanceState is null and legions stays null, which tells init to
        // request data.
        if(savedInstanceState != null){
            legions = savedInstanceState.getParcelableArrayList(LEGIONDATA);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter != null)
        adapter.clearCompositeSubscription();
    }
}
