/*
 * Loads one month's attendance records for a view. A full ISO timestamp is reduced to a year and a
 * month, and the data source's Observable runs on the io scheduler. The view then gets the result
 * or the error on the Android main thread. subscribe() starts a load for the current moment, and
 * unSubscribe() cancels every pending load held in the shared CompositeSubscription.
 */
package com.talvarel.qiyunonline.attendance.presenter;

import com.talvarel.qiyunonline.attendance.contract.AttendanceRecordsContract;
import com.talvarel.qiyunonline.attendance.model.AttendanceRecords;
import com.talvarel.qiyunonline.attendance.model.source.AttendanceRecordsDataSource;
import com.talvarel.qiyunonline.utils.TimeUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AttendanceRecordsPresenter implements AttendanceRecordsContract.Presenter {

    private AttendanceRecordsContract.View view;
    private AttendanceRecordsDataSource dataSource;
    /**
     * Collects every request started by getAttendanceRecords so unSubscribe can cancel them
     * together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    public AttendanceRecordsPresenter(AttendanceRecordsContract.View view,
                                      AttendanceRecordsDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void getAttendanceRecords(String date) {
        DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();
        // Throws IllegalArgumentException unless the string is an ISO date-time with seconds, no
        // milliseconds and a zone offset; that error is raised before any request is made.
        DateTime dateTime = formatter.parseDateTime(date);
        String year = String.valueOf(dateTime.getYear());
        // The month is 1-based and unpadded, so March gives "3", not "03".
        String month = String.valueOf(dateTime.getMonthOfYear());

        subscription.add(dataSource.getAttendanceRecordsByMonth(year, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AttendanceRecords>() {
                    @Override
                    public void call(AttendanceRecords attendanceRecords) {
                        view.setAdapter(attendanceRecords);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showRequestError(throwable);
                    }
                }));
    }

    @Override
    public void subscribe() {
        // In Joda patterns ZZ writes the offset with a colon, which is the form the ISO parser in
        // getAttendanceRecords accepts.
        getAttendanceRecords(TimeUtils.getNowDate("yyyy-MM-dd'T'HH:mm:ssZZ"));
    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes the pending requests but leaves the composite usable, so a later
        // subscribe() can add new ones; unsubscribe() would make it reject them.
        subscription.clear();
    }
}
