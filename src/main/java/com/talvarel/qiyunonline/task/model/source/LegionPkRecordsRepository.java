/*
 * Supplies legion PK records by calling the task service from ApiManager and passing along the
 * type given at construction. Because type is public, reassigning it changes later requests.
 */
package com.talvarel.qiyunonline.task.model.source;

import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;

import rx.Observable;

public class LegionPkRecordsRepository implements LegionPkRecordsDataSource {
    public String type;

    public LegionPkRecordsRepository(String type) {
        this.type = type;
    }

    @Override
    public Observable<Responze<LegionWarDetails>> getMyLegionPkRecords() {
        return ApiManager.getTaskService().getMyLegionPkRecords(type);
    }
}
