/*
 * Implements the data source by passing the year and month straight to the remote attendance
 * service from ApiManager, with no state of its own and no caching or thread switching.
 */
package com.talvarel.qiyunonline.attendance.model.source;

import com.talvarel.qiyunonline.attendance.model.AttendanceRecords;
import com.talvarel.qiyunonline.utils.ApiManager;

import rx.Observable;

public class AttendanceRecordsRepository implements AttendanceRecordsDataSource {

    @Override
    public Observable<AttendanceRecords> getAttendanceRecordsByMonth(String year, String month) {
        return ApiManager.getAttendanceService().getAttendanceRecordsByMonth(year, month);
    }
}
