/*
 * Lists the current user's own legion war records. On startup it makes one lifecycle-bound request
 * for the "my-pks" records on the io scheduler, handled on the main thread, and either fills the
 * list or shows the empty view with the separator line hidden.
 */
package com.talvarel.qiyunonline.task.ui;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.MyLegionRecordAdapter;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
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

@EActivity(R.layout.activity_my_legion_record)
public class MyLegionRecordActivity extends BaseActivity {
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.emptyView)
    View emptyView;
    @ViewById(R.id.line)
    View line;
    @AfterViews
    void init(){
        getLegionWarDetails();
    }


    private void getLegionWarDetails() {
        // The type string "my-pks" selects which record list the service returns.
        Observable<Responze<LegionWarDetails>> observable = ApiManager.getTaskService().getLegionRecordByType("my-pks");
        observable
                .compose(this.<Responze<LegionWarDetails>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<LegionWarDetails>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the same empty state as an empty result before
                        // the error is reported.
                        emptyView.setVisibility(View.VISIBLE);
                        line.setVisibility(View.GONE);
                        APIError.handleError(MyLegionRecordActivity.this, e);
                    }

                    @Override
                    public void onNext(Responze<LegionWarDetails> legionWarDetailsResponze) {
                        // Only a non-empty item list gets an adapter; the items go straight to a
                        // new adapter.
                        if (!QArrays.isEmpty(legionWarDetailsResponze.getItems())) {

                            MyLegionRecordAdapter adapter = new MyLegionRecordAdapter(MyLegionRecordActivity.this, legionWarDetailsResponze.getItems());
                            recyclerView.setAdapter(adapter);
                            // The cast requires the layout to give the list a LinearLayoutManager;
                            // its orientation decides the divider direction.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            line.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
