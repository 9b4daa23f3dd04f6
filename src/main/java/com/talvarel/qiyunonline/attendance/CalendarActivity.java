package com.talvarel.qiyunonline.attendance;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.adapter.UnusualAttendanceAdapter;
import com.talvarel.qiyunonline.attendance.model.UnusualAttendaceDetails;
import com.talvarel.qiyunonline.attendance.view.AttendanceAbnormalFragment;
import com.talvarel.qiyunonline.attendance.view.AttendanceRecordsFragment;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.ActivityAttendanceRecordsBinding;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Attendance records by month: a day calendar with each day's sign events, the month's
 * abnormal statistics and its exceptions to handle. The arrows move a month back or forth; the
 * month shown is posted on the EventBus, where the first two pages listen, and its exceptions
 * are loaded here. Opened with an "unusualAttendaceDetails" extra (after an
 * exception was handled) it starts on that exception's day.
 */
public class CalendarActivity extends BaseActivity {

    private ActivityAttendanceRecordsBinding binding;
    private DateTime shownDate;
    /**
     * Owned by the activity so it outlives the page fragments. UnusualAttendancePage fetches it
     * from here.
     */
    private final UnusualAttendanceAdapter unusualAdapter = new UnusualAttendanceAdapter(this, new ArrayList<>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_attendance_records);
        setTitle(R.string.attendance_records);

        // Captured once. The next-month limit is measured against this moment, not the current
        // clock.
        DateTime now = DateTime.now();
        shownDate = now;
        UnusualAttendaceDetails details = getIntent().getParcelableExtra("unusualAttendaceDetails");
        if (details != null && !TextUtils.isEmpty(details.date)) {
            // An unparsable date falls back to today, the same as a missing one.
            try {
                shownDate = DateTime.parse(details.date);
            } catch (IllegalArgumentException e) {
                shownDate = now;
            }
        }

        binding.viewPager.setAdapter(new RecordsPagerAdapter(getSupportFragmentManager()));
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Moves to day 1 of the earlier month. From 31 March, for example, minusMonths gives the
        // last day of February, then withDayOfMonth gives 1 February.
        binding.previous.setOnClickListener(v -> showMonth(shownDate.minusMonths(1).withDayOfMonth(1)));
        binding.next.setOnClickListener(v -> {
            // Example: with now on 20 May, shown April gives 1 May, which is not after now, so May
            // is shown; shown May gives 1 June, which is ignored.
            DateTime next = shownDate.plusMonths(1).withDayOfMonth(1);
            // Months after the current one have no records yet.
            if (!next.isAfter(now)) showMonth(next);
        });
        updateMonthTitle();
        loadUnusualAttendance();

        // The pages start on today; once they are laid out (and so registered on the EventBus)
        // they are moved to the exception's day when it lies elsewhere.
        if (!shownDate.toLocalDate().equals(now.toLocalDate())) {
            binding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before posting so the date is posted only once.
                    binding.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    EventBus.getDefault().post(shownDate);
                }
            });
        }
    }

    private void showMonth(DateTime date) {
        shownDate = date;
        updateMonthTitle();
        loadUnusualAttendance();
        // Posted after shownDate is updated. Listeners receive the first of the month, not a
        // particular day.
        EventBus.getDefault().post(date);
    }

    private void loadUnusualAttendance() {
        int year = shownDate.getYear();
        int month = shownDate.getMonthOfYear();
        // Asks for the whole month, from its first day to its last, for the logged-in user.
        ApiManager.getAttendanceService().getUnusualAttendanceList(Token.getToken(this).userId,
                TimeUtils.getFirstDayOfMonth(year, month), TimeUtils.getLastDayOfMonth(year, month))
                .compose(this.<Responze<UnusualAttendaceDetails>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> unusualAdapter.setData(r.getItems()), t -> APIError.handleError(this, t));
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
            // The page order here must match getPageTitle.
            return position == 0 ? new AttendanceRecordsFragment()
                    : position == 1 ? new AttendanceAbnormalFragment() : new UnusualAttendancePage();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.attendance_sign_records
                    : position == 1 ? R.string.attendance_abnormal_statistics : R.string.unusual_attendance);
        }
    }

    /** The month's exceptions; the activity loads them into its adapter. */
    public static class UnusualAttendancePage extends ListFragment {
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The cast only holds when this page is hosted by CalendarActivity.
            setListAdapter(((CalendarActivity) getActivity()).unusualAdapter);
        }
    }
}
