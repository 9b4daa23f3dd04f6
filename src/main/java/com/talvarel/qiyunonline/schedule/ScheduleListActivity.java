package com.talvarel.qiyunonline.schedule;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.schedule.model.ScheduleDetail;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_schedule_list)
public class ScheduleListActivity extends BaseActivity {

    private static final int LIMIT = 10;
    private int offset;

    @AfterViews
    void init(){
        // Loads the current month, year and month passed as strings.
        DateTime now = DateTime.now();
        getDataFromNet(String.valueOf(now.getYear()), String.valueOf(now.getMonthOfYear()));

    }

    private void getScheduleList(String start, String end) {
        // Paging parameters: the page size is fixed at LIMIT (10), and offset starts at 0 because
        // nothing in this class changes it.
        Map<String, Object> map = new HashMap<>();
        map.put("limit", LIMIT);
        map.put("offset", offset);
        map.put("start_time", start);
        map.put("end_time", end);
        Observable<Responze<ScheduleDetail>> observable = ApiManager.getScheduleService().getScheduleList(map);
        observable.compose(this.<Responze<ScheduleDetail>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<ScheduleDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(ScheduleListActivity.this, e);
                    }

                    @Override
                    public void onNext(Responze<ScheduleDetail> scheduleDetailResponze) {

                    }
                });
    }

    /**
     * 从网上获取数据
     *
     * @param year  使用获得的年生成所对应的起始日期
     * @param month 使用获得的月生成所对应的起始日期
     **/
    private void getDataFromNet(String year, String month) {
        // TimeUtils already prints the device zone's offset ("...+08:00"), so none is appended.
        // Both strings must parse as integers, or Integer.parseInt throws NumberFormatException.
        // The start bound comes from the first day of the month and the end bound from the last
        // day.
        String startStr = TimeUtils.getFirstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
        String endStr = TimeUtils.getLastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
        getScheduleList(startStr, endStr);

    }
}
