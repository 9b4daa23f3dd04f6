/*
 * Shows one month of attendance as a list, driven by an AttendanceRecordsPresenter that onCreate
 * builds over a repository, subscribes at once and onDestroy unsubscribes. The presenter answers
 * through setAdapter, and each answer replaces the list adapter. shownMonth holds the month on
 * screen; the title, the picker's starting date and the month sent to the presenter are all read
 * from it. Request failures reach showRequestError and go to APIError.
 */
package com.talvarel.qiyunonline.attendance.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.MyDatePickerDialog;
import com.talvarel.qiyunonline.attendance.adapter.AttendanceRecordsAdapter;
import com.talvarel.qiyunonline.attendance.contract.AttendanceRecordsContract;
import com.talvarel.qiyunonline.attendance.model.AttendanceRecords;
import com.talvarel.qiyunonline.attendance.model.source.AttendanceRecordsRepository;
import com.talvarel.qiyunonline.attendance.presenter.AttendanceRecordsPresenter;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * 月度考勤: the month's attendance summary (header) and one row per day with its abnormal marks.
 * The month title opens a month picker bounded from 2016 to now; the chosen month is reloaded.
 */
public class AttendanceMonthRecordsActivity extends BaseActivity implements AttendanceRecordsContract.View {

    private AttendanceRecordsContract.Presenter presenter;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    /**
     * Starts at the current moment, not truncated, so the first picker opens on today's date;
     * after a pick it is midnight on day 1 of the chosen month.
     */
    private DateTime shownMonth = DateTime.now();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_month_records);
        setTitle(R.string.attendance_month_records);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showTitle();
        // Lower bound of the picker in epoch millis: midnight UTC on 1 January 2016. The upper
        // bound is taken once here, so it stays at the moment onCreate ran.
        long min = ISODateTimeFormat.dateTimeNoMillis().parseDateTime("2016-01-01T00:00:00Z").getMillis();
        initMyDatePickerDialog(tvTitle, DateTime.now().getMillis(), min);
        // setPresenter stores into the field that subscribe, onDestroy and the picker callback all
        // read, so it must run before presenter.subscribe().
        setPresenter(new AttendanceRecordsPresenter(this, new AttendanceRecordsRepository()));
        presenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        presenter.unSubscribe();
        super.onDestroy();
    }

    @Override
    public void setPresenter(AttendanceRecordsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAdapter(AttendanceRecords records) {
        // Every load builds a fresh adapter instead of updating the old one, so the list always
        // shows exactly the last records received.
        recyclerView.setAdapter(new AttendanceRecordsAdapter(true, records, this));
    }

    @Override
    public void initMyDatePickerDialog(final TextView tvTitle, final long max, final long min) {
        // The dialog is built on each click, so it opens on whatever shownMonth holds now;
        // DatePicker months are 0-based, hence the -1 going in and +1 coming back.
        tvTitle.setOnClickListener(v -> new MyDatePickerDialog(this, 0, new MyDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picked day is dropped: choosing any day of March 2017 gives month 2, so
                // shownMonth becomes 2017-03-01T00:00 in the default zone.
                shownMonth = new DateTime(year, month + 1, 1, 0, 0);
                showTitle();
                // Sent as ISO with offset and no millis, e.g. "2017-03-01T00:00:00+08:00" when the
                // device zone is +08:00.
                presenter.getAttendanceRecords(shownMonth.toString(ISODateTimeFormat.dateTimeNoMillis()));
            }
        }, shownMonth.getYear(), shownMonth.getMonthOfYear() - 1, shownMonth.getDayOfMonth(), max, min).show());
    }

    @Override
    public void showRequestError(Throwable throwable) {
        APIError.handleError(this, throwable);
    }

    private void showTitle() {
        // year_month gets the year and the 1-based month, e.g. 2017 and 3.
        tvTitle.setText(getString(R.string.year_month, shownMonth.getYear(), shownMonth.getMonthOfYear()));
    }
}
