/*
 * Hosts one list fragment per entry of LOG_TYPES in a ViewPager with tabs. The fragments report
 * taps back through OnListFragmentInteractionListener: opening a log starts the detail screen, and
 * a thumb-up goes through postThumbUp. postThumbUp is a static helper that the detail screen also
 * calls, so both screens update a log the same way and announce it on EventBus.
 */
package com.talvarel.qiyunonline.logmanager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.logmanager.model.Supports;
import com.talvarel.qiyunonline.logmanager.model.WorkLog;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Work logs in three tabs: mine, the ones that mention me, and the team's. Opening one shows it
 * with its comments and grade (WorkLogDetailActivity). The menu writes a new log.
 */
public class WorkLogListActivity extends BaseActivity implements WorkLogListFragment.OnListFragmentInteractionListener {
    private static final int MENU_ITEM_POST = Menu.FIRST;
    /**
     * LOG_TYPES and LOG_TITLES are parallel arrays matched by index; for example, position 0 pairs
     * MY_LOG with my_worklog. They must stay the same length, because getCount reads only
     * LOG_TYPES.
     */
    private static final String[] LOG_TYPES = {
            WorkLogListAdapter.MY_LOG, WorkLogListAdapter.MY_ATTENTION_LOG, WorkLogListAdapter.TEAM_LOG};
    private static final int[] LOG_TITLES = {R.string.my_worklog, R.string.at_worklog, R.string.team_worklog};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log_list);
        setTitle(R.string.work_log);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // With the limit equal to the number of tabs, every tab's fragment is kept while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(LOG_TYPES.length);
        viewPager.setAdapter(new WorkLogPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, MENU_ITEM_POST, Menu.NONE, R.string.post_work_log);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_POST) {
            // Opens the posting screen with no log, that is, for a new one.
            PostWorkLogActivity_.intent(this).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListFragmentInteraction(WorkLog workLog) {
        WorkLogDetailActivity.start(this, workLog);
    }

    /**
     * The new support is added to the log and the log is posted on EventBus, so every tab holding
     * it shows the new count.
     */
    @Override
    public void thumbUp(WorkLog workLog) {
        postThumbUp(workLog)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(log -> {
                    // Posts the log emitted by postThumbUp, which already holds the new support.
                    EventBus.getDefault().post(log);
                    ToastUtil.showToast(this, R.string.thumb_up_success);
                }, throwable -> APIError.handleError(this, throwable));
    }

    /** Thumbs the log up on the server and adds the answered support to the log, which it then emits. */
    static Observable<WorkLog> postThumbUp(WorkLog workLog) {
        Map<String, String> params = new HashMap<>();
        params.put("target_id", workLog.uuid);
        // The same target type string as WorkLogDetailActivity.TARGET_TYPE, written out here.
        params.put("target_type", "worklog");
        return ApiManager.getWorkLogService().thumbUp(params)
                .map(thumbUp -> {
                    // Creates any missing container or list so the returned support can always be
                    // appended.
                    if (workLog.supports == null) {
                        workLog.supports = new Supports();
                    }
                    if (workLog.supports.items == null) {
                        workLog.supports.items = new ArrayList<>();
                    }
                    workLog.supports.items.add(thumbUp);
                    // totalCount is reset to the local list size. For example, two supports plus
                    // the new one give 3, even if the server's earlier total was higher.
                    workLog.supports.totalCount = workLog.supports.items.size();
                    return workLog;
                });
    }

    private class WorkLogPagerAdapter extends FragmentPagerAdapter {

        WorkLogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // Each fragment is told its log type.
            return WorkLogListFragment.newInstance(LOG_TYPES[position]);
        }

        @Override
        public int getCount() {
            return LOG_TYPES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(LOG_TITLES[position]);
        }
    }
}
