/*
 * Shows one employee's abnormal-attendance statistics for a month. Creating the view requests the
 * current month, and each DateTime posted on the default EventBus requests that date's month. Both
 * go through getPersonAttendanceAbnormal, which calls the attendance service on the io scheduler
 * and then fills two counters and an expandable list on the main thread. Every request joins one
 * CompositeSubscription, which onDestroy clears along with the EventBus registration.
 */
package com.talvarel.qiyunonline.attendance.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.adapter.AttendanceAbnormalAdapter;
import com.talvarel.qiyunonline.attendance.model.AttendanceStatisticsResponse;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.FragmentAttendanceNormalBinding;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AttendanceAbnormalFragment extends Fragment {

    private FragmentAttendanceNormalBinding binding;
    /**
     * Read again on each view creation; its employeeId identifies whose statistics are requested.
     */
    private Token token;
    /**
     * Holds all in-flight requests and is cleared only in onDestroy.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unregistered only in onDestroy, so a view recreated on the same instance finds it
        // registered already; registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        token = Token.getToken(getActivity());
        View view = inflater.inflate(R.layout.fragment_attendance_normal, container, false);
        binding = FragmentAttendanceNormalBinding.bind(view);
        // A null indicator removes the default expand/collapse arrow from group rows.
        binding.expandablelistview.setGroupIndicator(null);

        DateTime now = DateTime.now();
        // The range spans the whole current month, from TimeUtils' first-day string to its
        // last-day string.
        getPersonAttendanceAbnormal(TimeUtils.getFirstDayOfMonth(now.getYear(), now.getMonthOfYear()),
                TimeUtils.getLastDayOfMonth(now.getYear(), now.getMonthOfYear()));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending requests before the fragment leaves the EventBus.
        subscription.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread for any DateTime posted to the default bus; only its year and
     * month are used, and the day is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateChanged(DateTime date) {
        int year = date.getYear();
        int month = date.getMonthOfYear();
        getPersonAttendanceAbnormal(TimeUtils.getFirstDayOfMonth(year, month),
                TimeUtils.getLastDayOfMonth(year, month));
    }

    /**
     * Each call adds a new request without cancelling earlier ones, so after quick month changes
     * whichever response arrives last fills the view.
     */
    public void getPersonAttendanceAbnormal(String starTime, String endTime){
        Observable<AttendanceStatisticsResponse> observable = ApiManager.getAttendanceService().
                getPersonAttendanceAbnormal(token.employeeId, starTime, endTime);
        subscription.add(observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<AttendanceStatisticsResponse>() {
                    @Override
                    public void call(AttendanceStatisticsResponse attendanceStatisticsResponse) {
                        // A null response leaves the previous counters and list as they were.
                        if (attendanceStatisticsResponse != null) {
                            setSpannableString(R.string.indefinite_day,
                                    String.valueOf(attendanceStatisticsResponse.attendanceDays),
                                    binding.tvAttendanceDays);
                            setSpannableString(R.string.indefinite_count,
                                    String.valueOf(attendanceStatisticsResponse.attendanceCount),
                                    binding.tvAttendanceCount);

                            // An empty or missing item list removes the adapter, so the list
                            // shows nothing for that month.
                            if (!QArrays.isEmpty(attendanceStatisticsResponse.items)) {
                                AttendanceAbnormalAdapter adapter = new AttendanceAbnormalAdapter(
                                        attendanceStatisticsResponse.items, getActivity());
                                binding.expandablelistview.setAdapter(adapter);
                            } else {
                                // The cast selects the ExpandableListAdapter overload of
                                // setAdapter; a bare null would be ambiguous between the two
                                // overloads.
                                binding.expandablelistview.setAdapter((ExpandableListAdapter) null);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors go to the shared APIError handler with the hosting activity, and
                        // the counters and list keep what they showed before.
                        APIError.handleError(AttendanceAbnormalFragment.this.getActivity(),throwable);
                    }
                }));
    }
    /**
     * Formats the string resource with the value, then styles its first strDeatil.length()
     * characters at 14dp in the primary text color. For a value of "12", characters 0 and 1 are
     * styled, which covers the value itself only when the format places it first.
     */
    public void setSpannableString(int strTitle, String strDeatil, TextView textView) {
        SpannableString recordString = new SpannableString(getString(strTitle, strDeatil));
        recordString.setSpan(new AbsoluteSizeSpan(14, true), 0, strDeatil.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                R.color.textColorPrimary)), 0, strDeatil.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(recordString);
    }

}
