package com.talvarel.qiyunonline.task.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * One page per legion PK record fragment. A state adapter is used because a refresh hands over a
 * new list of fragments and the old pages must be dropped, not kept alive.
 */
public class LegionPkRecordsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference. A caller that changes the list must call notifyDataSetChanged so the
     * pager re-reads it.
     */
    private final List<Fragment> fragments;

    public LegionPkRecordsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages that are no longer in the list are removed when the pager refreshes.
        int index = fragments.indexOf(object);
        // Pages still in the list report their new index, so they move instead of being rebuilt.
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
    }
}
