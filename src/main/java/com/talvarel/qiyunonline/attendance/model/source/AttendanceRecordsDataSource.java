/*
 * Declares the one contract for loading a month's attendance records as an RxJava Observable,
 * keyed by year and month strings.
 */
package com.talvarel.qiyunonline.attendance.model.source;

import com.talvarel.qiyunonline.attendance.model.AttendanceRecords;

import rx.Observable;

public interface AttendanceRecordsDataSource {
    Observable<AttendanceRecords> getAttendanceRecordsByMonth(String year, String month);
}
