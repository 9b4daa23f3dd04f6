package com.talvarel.qiyunonline.attendance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvarel.qiyunonline.attendance.FieldClockInFragment;
import com.talvarel.qiyunonline.attendance.FieldFootprintFragment_;

/**
 * The two pages of the field sign-in screen: page 0 clocks in at the current place, page 1 lists
 * this month's field clock-ins. The tabs carry their own custom views, so no titles are given.
 */
public class FieldPagerAdapter extends FragmentPagerAdapter {

    public static final int PAGE_CLOCK_IN = 0;
    public static final int PAGE_FOOTPRINT = 1;

    public FieldPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than PAGE_FOOTPRINT falls through to the clock-in page.
        if (position == PAGE_FOOTPRINT) {
            return new FieldFootprintFragment_();
        }
        return new FieldClockInFragment();
    }

    @Override
    public int getCount() {
        // Must match the page constants. A third page needs its own branch in getItem, or it would
        // show the clock-in page again.
        return 2;
    }
}
