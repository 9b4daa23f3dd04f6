/*
 * Builds a tabbed rankings screen: a ViewPager shows the pages of RankingListAdapter, and one tab
 * per page gets its title from the rank_list_tabs array by the same index. Two listeners keep the
 * selected tab and the shown page in step in both directions.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.RankingListAdapter;
import com.talvarel.qiyunonline.ui.BaseActivity;

/**
 * Rankings: six tabs (level, points, reward, legions, achievements, honors) over the pages of
 * RankingListAdapter; the tab titles follow the adapter's page order.
 */
public class RankListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        setTitle(R.string.rank_list_title);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        RankingListAdapter adapter = new RankingListAdapter(getSupportFragmentManager());
        String[] titles = getResources().getStringArray(R.array.rank_list_tabs);
        // Tabs are added by hand rather than by setupWithViewPager, so their count follows
        // adapter.getCount(). The titles array needs at least that many entries, in page order.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        // Keeps one page on each side of the shown page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // A tab selection moves the pager to the page with the same index.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // A swipe selects the matching tab. Without this listener, the selected tab would stay
        // behind when the user swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
