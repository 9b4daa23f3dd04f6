/*
 * Builds the six pages of the ranking screen. Positions 0, 1, 2 and 4 are LevelListFragment_ pages
 * tagged level, point, reward and achievements, position 3 is a legion ranking page, and position
 * 5 is an honour list page. The tag strings are the same ones LevelListAdapter compares in
 * onBindViewHolder. FragmentStatePagerAdapter can destroy pages and later call getItem again, so
 * each position must be buildable more than once.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvarel.qiyunonline.task.ui.HonorListFragment_;
import com.talvarel.qiyunonline.task.ui.LegionRankFragment_;
import com.talvarel.qiyunonline.task.ui.LevelListFragment_;

public class RankingListAdapter extends FragmentStatePagerAdapter{
    public RankingListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position){
            case 0:
                fragment = LevelListFragment_.builder().tag("level").build();
                break;
            case 1:
                fragment = LevelListFragment_.builder().tag("point").build();
                break;
            case 2:
                fragment = LevelListFragment_.builder().tag("reward").build();
                break;
            case 3:
                fragment = LegionRankFragment_.builder().build();
                break;
            case 4:
                fragment = LevelListFragment_.builder().tag("achievements").build();
                break;
            case 5:
                fragment = new HonorListFragment_();
                break;
            // getCount returns 6, so the pager never asks for this position; it falls back to the
            // level ranking page.
            default:
                fragment = LevelListFragment_.builder().tag("level").build();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 6;
    }
}
