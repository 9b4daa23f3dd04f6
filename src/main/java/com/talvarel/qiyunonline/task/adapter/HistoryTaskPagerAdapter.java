/*
 * Two-page pager for history tasks: page 0 shows finished tasks and page 1 shows expired ones.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvarel.qiyunonline.task.ui.HistoryTaskFragment;

public class HistoryTaskPagerAdapter extends FragmentPagerAdapter {
    public HistoryTaskPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the expired page, which matches the count of 2.
        return position == 0 ? HistoryTaskFragment.newInstance("finished")
                : HistoryTaskFragment.newInstance("expired");
    }

    @Override
    public int getCount() {
        return 2;
    }
}
