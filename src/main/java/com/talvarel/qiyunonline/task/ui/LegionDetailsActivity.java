/*
 * Shows one legion's result within a legion war, taking the war details and a one-based position
 * into its legions list as extras. init uses that legion's uuid and the war's pkId to request
 * member contribution entries. When the response has items, the member whose uuid equals the
 * legion's leader is kept as leaderBean, and renderView fills the header texts and builds the
 * member list. Row clicks come back through the ItemClickListener callback and open another user's
 * task screen. An empty response leaves the views unfilled, and errors go to the shared API error
 * handler.
 */
package com.talvarel.qiyunonline.task.ui;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.LegionDetailsAdapter;
import com.talvarel.qiyunonline.task.adapter.MyLegionMembersAdapter;
import com.talvarel.qiyunonline.task.model.LegionMembersBean;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_legion_details)
public class LegionDetailsActivity extends BaseActivity implements  MyLegionMembersAdapter.ItemClickListener {

    @ViewById(R.id.tv_war_name)
    TextView warName;

    @ViewById(R.id.tv_progress)
    TextView progress;

    @ViewById(R.id.progressbar)
    ProgressBar progressbar;

    @ViewById(R.id.tv_legion_name)
    TextView legionName;

    @ViewById(R.id.tv_integral)
    TextView integral;

    @ViewById(R.id.tv_legion_rank)
    TextView legionRank;

    @ViewById(R.id.tv_legion_record)
    TextView legionRecord;

    @ViewById(R.id.tv_legion)
    TextView legion;

    @ViewById(R.id.tv_level)
    TextView level;

    @ViewById(R.id.tv_legion_num)
    TextView legionNum;

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * War details passed by the caller; its legions list is indexed with position.
     */
    @Extra
    LegionWarDetails legionWarDetails;

    /**
     * One-based: every lookup subtracts one, so position 1 reads legions.get(0) and position 0
     * would throw IndexOutOfBoundsException.
     */
    @Extra
    int position;

    /**
     * Set only when a fetched member's uuid equals the legion's leader value and null otherwise;
     * while null, renderView skips the leader-dependent texts.
     */
    private LegionMembersBean leaderBean;
    private LegionDetailsAdapter adapter;

    @AfterViews
    void init() {

        // Relies on the injected extras: legionWarDetails and its legions list must be non-null,
        // and position must lie between 1 and the size of legions.
        getMembersContributionList(legionWarDetails.legions.get(position - 1).uuid,legionWarDetails.pkId);
    }

    private void getMembersContributionList(String teamId, String pkId) {
        final Observable<Responze<LegionMembersBean>> observable =
                ApiManager.getTaskService().getMembersContributionList(teamId,pkId);
        observable.compose(this.<Responze<LegionMembersBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<LegionMembersBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(LegionDetailsActivity.this,e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Responze<LegionMembersBean> legionMembersBeanResponze) {
                        if(!QArrays.isEmpty(legionMembersBeanResponze.getItems())){
                            // A linear scan that stops at the first match, so when uuids repeat
                            // the first matching member is taken.
                            for(LegionMembersBean bean : legionMembersBeanResponze.getItems()){
                                // equals is called on the legion's leader value, so that value
                                // must be non-null; a member with a null uuid simply fails to
                                // match.
                                if(legionWarDetails.legions.get(position - 1).leader.equals(bean.uuid)){
                                    leaderBean = bean;
                                    break;
                                }
                            }

                            // renderView runs only for a non-empty response.
                            renderView(legionMembersBeanResponze.getItems());
                        }

                    }
                });

    }

    private void renderView(List<LegionMembersBean> membersBeen) {
        LegionWarDetails.LegionsBean legionsBean = legionWarDetails.legions.get(position - 1);
        warName.setText(legionWarDetails.name);

        String progressStr;
        // Progress is commitValue as a whole-number percentage of kpiValue, capped at 100. For
        // example, commitValue 45 and kpiValue 60 give 45*100/60 = 75, shown as "75%" with the bar
        // at 75; 1 of 3 truncates to 33; commitValue 70 of 60 takes this branch and shows 100.
        if(legionsBean.commitValue >= legionWarDetails.kpiValue){
            progressStr = "100%";
            progressbar.setProgress(100);
        }else {
            progressStr = legionsBean.commitValue * 100 / legionWarDetails.kpiValue + "%";
            progressbar.setProgress(legionsBean.commitValue * 100 / legionWarDetails.kpiValue);
        }
        // The total_progress resource is formatted with the percentage text and with kpiValue
        // joined directly to kpiUnit, for example "60" and the unit text.
        SpannableString spannableString = new SpannableString(getString(R.string.total_progress,
                progressStr,
                legionWarDetails.kpiValue + legionWarDetails.kpiUnit));
        // The span runs from index 3 up to but excluding the last character, in 14 dip because the
        // second argument is true. These fixed offsets depend on the wording of total_progress, so
        // changing that resource moves which characters are styled.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true),3,spannableString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),3,spannableString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progress.setText(spannableString);

        if (legionsBean != null) {
            legionName.setText(legionsBean.name);
            integral.setText(String.valueOf(legionsBean.point));

            SpannableString span = new SpannableString(getString(R.string.legion_rank_add, String.valueOf(legionsBean.ranking)));
            // Highlights the ranking digits starting at index 5: a ranking of 12 covers indices 5
            // to 7 (end exclusive), which are two characters. The offset 5 is tied to the text
            // that legion_rank_add places before the value.
            span.setSpan(new AbsoluteSizeSpan(14,true),5,String.valueOf(legionsBean.ranking).length() + 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.BLACK),5,String.valueOf(legionsBean.ranking).length() + 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            legionRank.setText(span);

            SpannableString span2 = new SpannableString(
                    getString(R.string.legion_record_add, getString(R.string.win_loss,legionsBean.win,legionsBean.loss)));
            // win_loss is formatted again only to measure its length, so the span covers exactly
            // the inserted win/loss text after the first 5 characters.
            span2.setSpan(new AbsoluteSizeSpan(14,true),5,getString(R.string.win_loss,legionsBean.win,legionsBean.loss).length() + 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span2.setSpan(new ForegroundColorSpan(Color.BLACK),5,getString(R.string.win_loss,legionsBean.win,legionsBean.loss).length() + 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            legionRecord.setText(span2);
        }

        if (leaderBean != null) {
            // The leader's name is styled from index 5 across empName.length() characters, so
            // empName must be non-null.
            SpannableString spannableString1 = new SpannableString(getString(R.string.army_colonel, leaderBean.empName));
            spannableString1.setSpan(new AbsoluteSizeSpan(14, true), 5, leaderBean.empName.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new ForegroundColorSpan(Color.BLACK), 5, leaderBean.empName.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            legion.setText(spannableString1);

            // The member count is the size of the fetched list; for example, 8 members gives a
            // one-character span from 5 to 6.
            SpannableString span = new SpannableString(getString(R.string.legion_people_num, String.valueOf(membersBeen.size())));
            span.setSpan(new AbsoluteSizeSpan(14, true), 5, String.valueOf(membersBeen.size()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.BLACK), 5, String.valueOf(membersBeen.size()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            legionNum.setText(span);

            level.setText(getString(R.string.level_add,String.valueOf(leaderBean.level)));
        }


        // A fresh adapter and a fresh divider are created on each renderView call, which happens
        // once per successful non-empty request.
        adapter = new LegionDetailsAdapter(this,membersBeen,legionWarDetails.kpiValue,legionWarDetails.kpiUnit);
        // Registers this activity so row clicks arrive in onItemClick.
        adapter.setmListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new
                HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.background))
                .size(getResources().getDimensionPixelSize(R.dimen.characterSpacingDp))
                .build());
    }

    @Override
    public void onItemClick(String userId) {
        // Starts the other user's task screen through the AndroidAnnotations intent builder,
        // passing only the clicked userId.
        ViewOthersTaskActivity_.intent(this).userId(userId).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created only after a non-empty response, so it can still be null here.
        if(adapter != null)
        adapter.clearCompositeSubscription();
    }
}
