/*
 * Defines where legion PK records come from: an RxJava Observable of a Responze wrapping
 * LegionWarDetails.
 */
package com.talvarel.qiyunonline.task.model.source;

import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.utils.Responze;

import rx.Observable;

public interface LegionPkRecordsDataSource {
    Observable<Responze<LegionWarDetails>> getMyLegionPkRecords();
}
