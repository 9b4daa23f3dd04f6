/*
 * Supplies three fragment pages in a fixed order: TaskProcessingFragment_, LegionWarFragment_ and
 * RewardHallFragment_. getItem creates a fresh fragment only when FragmentPagerAdapter asks for a
 * position it has not built yet, and any position past the three falls back to the
 * TaskProcessingFragment_ page.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvarel.qiyunonline.task.ui.LegionWarFragment_;
import com.talvarel.qiyunonline.task.ui.RewardHallFragment_;
import com.talvarel.qiyunonline.task.ui.TaskProcessingFragment_;

public class TaskPointPagerAdapter extends FragmentPagerAdapter {

    public TaskPointPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new TaskProcessingFragment_();
                break;
            case 1:
                fragment = new LegionWarFragment_();
                break;
            case 2:
                fragment = new RewardHallFragment_();
                break;
            default:
                fragment = new TaskProcessingFragment_();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; raising it without adding a case shows the
        // TaskProcessingFragment_ page again.
        return 3;
    }
}
