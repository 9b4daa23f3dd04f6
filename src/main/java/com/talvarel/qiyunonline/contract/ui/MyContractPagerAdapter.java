package com.talvarel.qiyunonline.contract.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Two lists of the employee's contracts: page 0 those waiting for the employee's signature
 * ("await-emp-sign"), page 1 those already signed ("emp-signed"). The tabs are declared in the
 * layout.
 */
public class MyContractPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index order is page order, so it must match the tab order in the layout. "await-emp-sign" is
     * also the value MyContractDetailsActivity checks to show the sign button.
     */
    static final String[] TYPES = {"await-emp-sign", "emp-signed"};

    public MyContractPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        return MyContractFragment.newInstance(TYPES[position]);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }
}
