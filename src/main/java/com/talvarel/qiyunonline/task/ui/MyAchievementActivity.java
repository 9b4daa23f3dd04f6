/*
 * Loads the signed-in user's achievements once the views are injected and lists them with
 * dividers. An empty result shows the empty view instead, and a failed request goes to APIError
 * while the list stays empty.
 */
package com.talvarel.qiyunonline.task.ui;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.MyAchievementAdapter;
import com.talvarel.qiyunonline.task.model.AchievementsBean;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * AndroidAnnotations generates the subclass that sets this layout and injects the views before
 * init runs.
 */
@EActivity(R.layout.activity_my_achievement)
public class MyAchievementActivity extends BaseActivity {
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.emptyView)
    View emptyView;

    @AfterViews
    void init(){
        // The cast requires the layout to declare a LinearLayoutManager on this RecyclerView; the
        // divider takes its direction from that manager's orientation.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation()));
        getMyAchievement();
    }

    /**
     * The request is bound to the activity lifecycle, so a result that arrives after the activity
     * has finished is dropped.
     */
    private void getMyAchievement(){
        Observable<Responze<AchievementsBean>> observable = ApiManager.getTaskService().getMyAchievements();
        observable.compose(this.<Responze<AchievementsBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<AchievementsBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(MyAchievementActivity.this, e);
                    }

                    @Override
                    public void onNext(Responze<AchievementsBean> achievementsBeanResponze) {
                        // An adapter is created only for a non-empty result; the empty view is
                        // shown here and never hidden again, and nothing happens after a single
                        // load.
                        if (!QArrays.isEmpty(achievementsBeanResponze.getItems())){
                            MyAchievementAdapter achievementAdapter = new MyAchievementAdapter
                                    (MyAchievementActivity.this, achievementsBeanResponze.getItems
                                            ());
                            recyclerView.setAdapter(achievementAdapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }
}
