/*
 * Hosts the login steps in a ViewPager fed by LoginAdapter and is the callback target for its
 * fragments. When the mobile-number step reports a number, it pages to the SMS step and asks that
 * fragment to send a code. The SMS step can in turn hand the number on to the password step. Back
 * presses step one page back until the first page, then fall through to the default behaviour.
 */
package com.talvarel.qiyunonline.auth.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.adapter.LoginAdapter;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.WaveView;
import com.talvarel.qiyunonline.utils.UiUtils;

public class LoginActivity extends BaseActivity implements LoginFragment.LoginInterface,
        LoginBySmsFragment.LoginByPwdInterface {

    ViewPager viewPager;

    WaveView waveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.tintStatusBar(this, ContextCompat.getColor(this, R.color.colorAccent));

        setContentView(R.layout.activity_login);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        waveView = (WaveView) findViewById(R.id.wave);

        init();
    }

    private void init() {
        viewPager.setAdapter(new LoginAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onUserNameInput(String userName) {
        viewPager.setCurrentItem(LoginAdapter.PAGE_SMS, true);
        // findFragmentByTag returns null until the SMS page's fragment has been added to the
        // FragmentManager, so this call relies on that page already existing.
        LoginBySmsFragment fragment = (LoginBySmsFragment) getFragmentInViewPager(viewPager, LoginAdapter.PAGE_SMS);
        fragment.sendVerificationCode(userName);
    }

    @Override
    public void loginByPwd(String mobile) {
        viewPager.setCurrentItem(LoginAdapter.PAGE_PASSWORD);
        LoginByPwdFragment loginByPwdFragment = (LoginByPwdFragment) getFragmentInViewPager(viewPager, LoginAdapter.PAGE_PASSWORD);
        loginByPwdFragment.setUser(mobile);

    }

    /**
     * Finds a page's fragment by the tag that UiUtils.makeFragmentName builds from the pager id
     * and the adapter's item id for that position. A match requires that tag to equal the one the
     * adapter used when it added the fragment.
     */
    Fragment getFragmentInViewPager(ViewPager viewPager, int position) {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();

        long itemId = adapter.getItemId(position);

        String tag = UiUtils.makeFragmentName(viewPager.getId(), itemId);

        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onBackPressed() {
        int current = viewPager.getCurrentItem();
        // Example: on page 2, back scrolls to page 1; only on page 0 does back reach the
        // activity's default handling.
        if (current != 0) {
            viewPager.setCurrentItem(current - 1, true);
        } else {
            super.onBackPressed();
        }
    }
}
