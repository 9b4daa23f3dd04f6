/*
 * Supplies the two pages of another user's task view: position 0 builds a fragment for that user's
 * "processing" tasks and position 1 one for "finished" tasks. FragmentPagerAdapter keeps created
 * fragments in the FragmentManager, so getItem runs for a page only when the manager does not
 * already hold it.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvarel.qiyunonline.task.ui.OthersTaskFragment_;

public class OthersTaskPagerAdapter extends FragmentPagerAdapter {

    private String userId;

    public OthersTaskPagerAdapter(FragmentManager fm, String userId) {
        super(fm);
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = OthersTaskFragment_.builder().taskType("processing").userId(userId).build();
                break;
            case 1:
                fragment = OthersTaskFragment_.builder().taskType("finished").userId(userId).build();
                break;
            // getCount returns 2, so the pager never asks for this position. It would return a
            // fragment built without a task type or user id.
            default:
                fragment = new OthersTaskFragment_();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
