/*
 * Loads the signed-in user's honors once the views are injected and lists them. An empty result
 * shows the empty view, and a failure is passed to APIError. The service returns the same item
 * type as the achievements screen, but MyHonorsAdapter renders it here.
 */
package com.talvarel.qiyunonline.task.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.MyHonorsAdapter;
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

@EActivity(R.layout.activity_my_honors)
public class MyHonorsActivity extends BaseActivity {
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.emptyView)
    View emptyView;

    @AfterViews
    void init(){
        getMyHonors();
    }

    /**
     * The request runs on the io scheduler with results on the main thread, and it is bound to the
     * activity lifecycle so a late result is dropped.
     */
    private void getMyHonors(){
        Observable<Responze<AchievementsBean>> observable = ApiManager.getTaskService().getMyHonors();
        observable.compose(this.<Responze<AchievementsBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<AchievementsBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(MyHonorsActivity.this, e);
                    }

                    @Override
                    public void onNext(Responze<AchievementsBean> achievementsBeanResponze) {
                        // No adapter is set for an empty result, so the list stays blank behind
                        // the empty view.
                        if (!QArrays.isEmpty(achievementsBeanResponze.getItems())){
                            MyHonorsAdapter adapter = new MyHonorsAdapter(MyHonorsActivity.this,
                                    achievementsBeanResponze.getItems());
                            recyclerView.setAdapter(adapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
