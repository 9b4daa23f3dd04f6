/*
 * Declares the two sides of the attendance-records screen: the presenter loads records for a given
 * date string, and the view receives the result, sets up a date picker bounded by a max and min
 * value, and shows request errors.
 */
package com.talvarel.qiyunonline.attendance.contract;

import android.widget.TextView;

import com.talvarel.qiyunonline.attendance.model.AttendanceRecords;
import com.talvarel.qiyunonline.ui.BasePresenter;
import com.talvarel.qiyunonline.ui.BaseView;

/**
 * 考勤记录.
 */
public interface AttendanceRecordsContract {
    interface Presenter extends BasePresenter {
        void getAttendanceRecords(String date);
    }

    interface View extends BaseView<Presenter> {
        void setAdapter(AttendanceRecords adapter);

        void initMyDatePickerDialog(TextView tvTitle, long max, long min);

        void showRequestError(Throwable throwable);
    }
}
