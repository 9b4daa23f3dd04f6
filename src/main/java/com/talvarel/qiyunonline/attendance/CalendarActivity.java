package com.talvarel.qiyunonline.attendance;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.model.UnusualAttendaceDetails;
import com.talvarel.qiyunonline.attendance.view.AttendanceAbnormalFragment;
import com.talvarel.qiyunonline.attendance.view.AttendanceRecordsFragment;
import com.talvarel.qiyunonline.databinding.ActivityAttendanceRecordsBinding;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Attendance records by month: a day calendar with each day's sign events, and the month's
 * abnormal statistics. The arrows move a month back or forth; the month shown is posted on the
 * EventBus, where both pages listen. Opened with an "unusualAttendaceDetails" extra (after an
 * exception was handled) it starts on that exception's day.
 */
public class CalendarActivity extends BaseActivity {

    private ActivityAttendanceRecordsBinding binding;
    private DateTime shownDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_attendance_records);
        setTitle(R.string.attendance_records);

        DateTime now = DateTime.now();
        shownDate = now;
        UnusualAttendaceDetails details = getIntent().getParcelableExtra("unusualAttendaceDetails");
        if (details != null && !TextUtils.isEmpty(details.date)) {
            try {
                shownDate = DateTime.parse(details.date);
            } catch (IllegalArgumentException e) {
                shownDate = now;
            }
        }

        binding.viewPager.setAdapter(new RecordsPagerAdapter(getSupportFragmentManager()));
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.previous.setOnClickListener(v -> showMonth(shownDate.minusMonths(1).withDayOfMonth(1)));
        binding.next.setOnClickListener(v -> {
            DateTime next = shownDate.plusMonths(1).withDayOfMonth(1);
            // Months after the current one have no records yet.
            if (!next.isAfter(now)) showMonth(next);
        });
        updateMonthTitle();

        // The pages start on today; once they are laid out (and so registered on the EventBus)
        // they are moved to the exception's day when it lies elsewhere.
        if (!shownDate.toLocalDate().equals(now.toLocalDate())) {
            binding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    EventBus.getDefault().post(shownDate);
                }
            });
        }
    }

    private void showMonth(DateTime date) {
        shownDate = date;
        updateMonthTitle();
        EventBus.getDefault().post(date);
    }

    private void updateMonthTitle() {
        binding.tvMonth.setText(getString(R.string.year_month, shownDate.getYear(), shownDate.getMonthOfYear()));
    }

    private class RecordsPagerAdapter extends FragmentPagerAdapter {

        RecordsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new AttendanceRecordsFragment() : new AttendanceAbnormalFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.attendance_sign_records : R.string.attendance_abnormal_statistics);
        }
    }
}
