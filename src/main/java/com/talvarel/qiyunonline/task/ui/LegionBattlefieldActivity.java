/*
 * Loads legion war records from the task service with the "other-pks" type once its views are
 * bound, and shows them in an expandable list whose groups are all expanded and stay open. The
 * request runs on the I/O scheduler, is delivered on the main thread and is bound to the
 * activity's lifecycle. An empty result or a failure shows the empty view instead, and failures
 * also go to the shared API error handler. Nothing is cached, so each new instance makes its own
 * request.
 */
package com.talvarel.qiyunonline.task.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.ExpandableBattlefieldAdapter;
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

@EActivity(R.layout.activity_legion_battlefield)
public class LegionBattlefieldActivity extends BaseActivity{

    @ViewById(R.id.emptyView)
    View emptyView;

    @ViewById(R.id.expandablelistview)
    ExpandableListView expandablelistview;


    @AfterViews
    void init() {

        getLegionRecordByType();
    }

    private void getLegionRecordByType() {
        final Observable<Responze<LegionWarDetails>> observable = ApiManager.getTaskService().getLegionRecordByType("other-pks");
        observable.compose(this.<Responze<LegionWarDetails>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<LegionWarDetails>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The empty view is shown before the error handler runs, so the screen is
                        // not left blank on failure.
                        emptyView.setVisibility(View.VISIBLE);
                        APIError.handleError(LegionBattlefieldActivity.this,e);
                    }

                    @Override
                    public void onNext(Responze<LegionWarDetails> legionWarDetailsResponze) {
                        if(!QArrays.isEmpty(legionWarDetailsResponze.getItems())){
                            ExpandableBattlefieldAdapter adapter = new ExpandableBattlefieldAdapter(legionWarDetailsResponze.getItems());
                            // Removes the default expand/collapse indicator, since the groups are
                            // kept open below.
                            expandablelistview.setGroupIndicator(null);
                            expandablelistview.setAdapter(adapter);
                            // Returning true consumes the group click, so tapping a header never
                            // collapses its group.
                            expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    return true;
                                }
                            });
                            // Expands each group index from 0 to size-1; for example, three war
                            // records expand groups 0, 1 and 2.
                            for(int i = 0;i < legionWarDetailsResponze.getItems().size(); i++){
                                expandablelistview.expandGroup(i);
                            }
                        }else{
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }
}
