/*
 * Shows a month calendar grid and the employee's sign-in events for one selected day. The view
 * opens on today. Tapping a day cell loads that day, and a DateTime posted on the default EventBus
 * rebuilds the grid for that month and loads that exact date. Every load goes through
 * getEmpAttendanceSignInfos, which fetches on the io scheduler and then shows either the event
 * list or an empty layout on the main thread. Requests share one CompositeSubscription that
 * onDestroy clears after leaving the EventBus.
 */
package com.talvarel.qiyunonline.attendance.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.adapter.AttendanceSignInfoAdapter;
import com.talvarel.qiyunonline.attendance.adapter.CalendarAdapter;
import com.talvarel.qiyunonline.attendance.model.AttendanceDaysInfos;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.FragmentAttendanceRecordsBinding;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AttendanceRecordsFragment extends BaseFragment {

    private FragmentAttendanceRecordsBinding binding;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * The current grid adapter; updateCalendar replaces it, and the click listener reads this
     * field at tap time, so it always uses the adapter set last.
     */
    CalendarAdapter calV;
    /**
     * Supplies the employeeId sent with each sign-in request.
     */
    Token token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Unregistered only in onDestroy, so a recreated view must not register again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        //初始化token
        token = Token.getToken(getActivity());

        View view = inflater.inflate(R.layout.fragment_attendance_records, container, false);
        binding = FragmentAttendanceRecordsBinding.bind(view);
        // Turns off nested scrolling for the list so it does not scroll on its own inside its
        // parent.
        binding.recyclerView.setNestedScrollingEnabled(false);

        DateTime now = DateTime.now();
        // Opens the grid on today's year, month and day.
        calV = new CalendarAdapter(getActivity(), getResources(),
                0, 0, now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        binding.gridView.setAdapter(calV);
        // Loads today's events to match the day the grid opens on.
        getEmpAttendanceSignInfos(now.toString("yyyy-MM-dd"));

        binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only positions in [getDayOfWeek(), getDayOfWeek() + getDaysOfMonth()) map to
                // days of the shown month; with 3 and 30 that is positions 3 through 32, and taps
                // outside that range do nothing.
                if (position < calV.getDaysOfMonth() + calV.getDayOfWeek()
                        && position >= calV.getDayOfWeek()){
                    // 判断选择当前月时只能点击当前日期以前的日期，（晚于当前日期的天）不能点击
                    if (calV.getShowYear().equals("" + now.getYear())
                            && calV.getShowMonth().equals("" + now.getMonthOfYear())){
                        // now is the moment captured in onCreateView, not the clock at tap time.
                        if (Integer.parseInt(calV.getShowDays(position)) <= now.getDayOfMonth()){
                            // Midnight of the tapped day in the default zone; only its yyyy-MM-dd
                            // form is sent.
                            DateTime dateTime = new DateTime(Integer.parseInt(calV.getShowYear()),
                                    Integer.parseInt(calV.getShowMonth()),
                                    Integer.parseInt(calV.getShowDays(position)),0 , 0);
                            getEmpAttendanceSignInfos(dateTime.toString("yyyy-MM-dd"));
                            // Records the tapped cell in the adapter and redraws the grid to
                            // reflect it.
                            calV.setPreviousPosition(position);
                            calV.notifyDataSetChanged();
                        }
                    }else {
                        // When any other month is shown, every day cell is tappable, later days
                        // included.
                        DateTime dateTime = new DateTime(Integer.parseInt(calV.getShowYear()),
                                Integer.parseInt(calV.getShowMonth()),
                                Integer.parseInt(calV.getShowDays(position)),0 , 0);
                        getEmpAttendanceSignInfos(dateTime.toString("yyyy-MM-dd"));
                        calV.setPreviousPosition(position);
                        calV.notifyDataSetChanged();
                    }
                }
            }
        });
        return view;
    }
    /**
     * Replaces the adapter rather than updating it, so a position stored through
     * setPreviousPosition on the old adapter is dropped.
     */
    public void updateCalendar(int year, int month, int day) {
        calV = new CalendarAdapter(getActivity(), getResources(),
                0, 0, year, month, day);
        binding.gridView.setAdapter(calV);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the bus first so no new date event can start a request, then cancels the pending
        // ones.
        EventBus.getDefault().unregister(this);
        subscription.clear();
    }

    /**
     * A posted DateTime rebuilds the grid around the given day and loads that day's events, both
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateChanged(DateTime date) {
        updateCalendar(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        getEmpAttendanceSignInfos(date.toString("yyyy-MM-dd"));
    }

    /**
     * Each call adds another request without cancelling earlier ones, so after fast taps the last
     * response to arrive decides what is shown.
     */
    private void getEmpAttendanceSignInfos(String date){
        Observable<AttendanceDaysInfos> observable =  ApiManager.getAttendanceService().
                getEmpAttendanceSignInfos(token.employeeId, date);

        subscription.add(observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<AttendanceDaysInfos>() {
                    @Override
                    public void call(AttendanceDaysInfos attendanceDaysInfos) {
                        // A non-empty event list gets a new adapter and hides the empty layout; an
                        // empty or missing list hides the RecyclerView and shows the empty layout
                        // instead.
                        if (!QArrays.isEmpty(attendanceDaysInfos.events)){
                            binding.recyclerView.setVisibility(View.VISIBLE);
                            binding.emptyView.emptyLayout.setVisibility(View.GONE);
                            AttendanceSignInfoAdapter adapter = new AttendanceSignInfoAdapter(attendanceDaysInfos.events);
                            binding.recyclerView.setAdapter(adapter);
                        }else {
                            binding.recyclerView.setVisibility(View.GONE);
                            binding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
        }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures only go to APIError; the list and the empty layout keep their
                        // current visibility.
                        APIError.handleError(AttendanceRecordsFragment.this.getActivity(),throwable);
                    }
                }));
    }


}
