package com.talvarel.qiyunonline.auth.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvarel.qiyunonline.auth.view.LoginByPwdFragment;
import com.talvarel.qiyunonline.auth.view.LoginBySmsFragment;
import com.talvarel.qiyunonline.auth.view.LoginFragment;

/**
 * Pages of the login pager: 0 the mobile number, 1 the SMS code, 2 the password. The item ids are
 * the default ones (the position), which LoginActivity relies on to find a page by its tag.
 */
public class LoginAdapter extends FragmentPagerAdapter {

    public static final int PAGE_MOBILE = 0;
    public static final int PAGE_SMS = 1;
    public static final int PAGE_PASSWORD = 2;

    /**
     * Must equal the number of page constants. Item ids default to the position, so reordering the
     * pages changes which fragment a stored tag finds.
     */
    private static final int PAGE_COUNT = 3;

    public LoginAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_SMS:
                return new LoginBySmsFragment();
            case PAGE_PASSWORD:
                return new LoginByPwdFragment();
            // Unknown positions fall back to the mobile page.
            case PAGE_MOBILE:
            default:
                return new LoginFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
