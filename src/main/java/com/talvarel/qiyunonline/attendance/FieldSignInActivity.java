/*
 * Hosts the clock-in and footprint pages in a ViewPager with a matching two-tab TabLayout, and
 * keeps tabs and pages in step in both directions. The footprint tab carries a red dot that
 * appears when a clock-in event arrives and hides when that page is opened.
 */
package com.talvarel.qiyunonline.attendance;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.adapter.FieldPagerAdapter;
import com.talvarel.qiyunonline.attendance.model.ClockInResponse;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_field_sign_in)
public class FieldSignInActivity extends BaseActivity {
    @ViewById(R.id.viewPager)
    ViewPager viewPager;
    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    private View redPoint;
    @AfterViews
    void init() {
        // The footprint tab's view is inflated here, instead of being passed by layout id, so the
        // red dot inside it can be kept and toggled later.
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_footprint, null);
        redPoint = view.findViewById(R.id.red_point);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.view_tab_clock_in));
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        viewPager.setAdapter(new FieldPagerAdapter(getSupportFragmentManager()));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    // Opening the footprint tab clears the dot.
                    case FieldPagerAdapter.PAGE_FOOTPRINT:
                        redPoint.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Runs on the main thread for each non-null clock-in posted on EventBus, and flags the
     * footprint tab even while the other page is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClockInResponse clockInResponse){
        if (clockInResponse != null) {
            redPoint.setVisibility(View.VISIBLE);
        }

    }


}
