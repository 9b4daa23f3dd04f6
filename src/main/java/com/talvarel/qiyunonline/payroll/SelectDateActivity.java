/*
 * Lets the user pick a start month and an end month, then returns them to the caller with
 * setResult. Each tap on a date field opens MyDatePickerDialog with a range from 2016-01-01 UTC up
 * to now; the chosen year and month are shown as "yyyy/MM" and stored in fields keyed by a "start"
 * or "end" tag. confirm checks that both months are picked, that they are in order and that they
 * are at most 12 months apart, counted inclusively, before it returns them.
 */
package com.talvarel.qiyunonline.payroll;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.MyDatePickerDialog;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class SelectDateActivity extends BaseActivity {

    /**
     * Taken at onCreate; every picker opens on this date.
     */
    private Calendar c;
    private TextView startDate;
    private TextView endDate;
    private long maxDate;
    private long minDate;
    /**
     * A year of 0 means "not chosen yet"; confirm relies on this. The month fields hold 1-based
     * months.
     */
    private int mStartYear;
    private int mEndtYear;
    private int mStartMonth;
    private int mEndtMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c = Calendar.getInstance();
        setContentView(R.layout.activity_select_date);
        startDate = (TextView) findViewById(R.id.tv_start_date);
        endDate = (TextView) findViewById(R.id.tv_end_date);
    }

    public void initMyDatePickerDialog(final TextView textView, long maxDate, long minDate, final String tag) {
        MyDatePickerDialog pickerDialog = new MyDatePickerDialog(this,0 ,new MyDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int year, int month, int day) {
                // DatePicker months are 0-based, hence month + 1. The day is forced to 1 because
                // only year and month are shown; year 2018 with month 0 is displayed as "2018/01".
                DateTime datetime = new DateTime(year, month + 1, 1, 0, 0);
                textView.setText(datetime.toString("yyyy/MM", Locale.getDefault()));
                // The tag picks which pair of fields gets the choice; any other tag only updates
                // the text.
                if ("start".equals(tag)){
                    mStartYear = year;
                    mStartMonth = month+1;
                }else if ("end".equals(tag)){
                    mEndtYear = year;
                    mEndtMonth = month+1;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE),maxDate,minDate);
        pickerDialog.show();
    }

    public void selectStartDate(View view) {
        // The lower bound is parsed as UTC midnight, and the upper bound is the current moment.
        DateTime startTime = ISODateTimeFormat.dateTimeNoMillis().parseDateTime("2016-01-01T00:00:00Z");//最小时间
        DateTime endTime = new DateTime();//最大时间
        maxDate = endTime.toDateTime().getMillis();
        minDate = startTime.toDateTime().getMillis();
        initMyDatePickerDialog(startDate, maxDate, minDate, "start");

    }

    /**
     * Same as selectStartDate, but the choice goes to the end fields and endDate.
     */
    public void selectEedDate(View view) {
        DateTime startTime = ISODateTimeFormat.dateTimeNoMillis().parseDateTime("2016-01-01T00:00:00Z");//最小时间
        DateTime endTime = new DateTime();//最大时间
        maxDate = endTime.toDateTime().getMillis();
        minDate = startTime.toDateTime().getMillis();
        initMyDatePickerDialog(endDate, maxDate, minDate, "end");
    }

    public void confirm(View view) {
        // Either year still at 0 means that month was never picked.
        if (mStartYear == 0 || mEndtYear == 0) {
            ToastUtil.showToast(this,"请先选择时间");
        } else {
            if (mStartYear > mEndtYear) {
                ToastUtil.showToast(this,"开始时间必须早于结束时间");
                return;
            } else if (mStartYear == mEndtYear) {
                if(mStartMonth>mEndtMonth){
                    ToastUtil.showToast(this,"开始时间必须早于结束时间");
                    return;
                }
            } else if (mStartYear < mEndtYear) {
                // Years two or more apart always exceed 12 months.
                if (mEndtYear - mStartYear > 1){
                    ToastUtil.showToast(this,"最大时间间隔为12个月");
                    return;
                }
                // Across adjacent years, the start month must be after the end month. Start
                // 2016/05 with end 2017/04 is 12 months inclusive and passes; 2016/05 with 2017/05
                // is 13 months and is rejected.
                if (mStartMonth <= mEndtMonth){
                    ToastUtil.showToast(this,"最大时间间隔为12个月");
                    return;
                }
            }
            Intent intent = new Intent();
            // The caller reads these four extras, all 1-based months, from the RESULT_OK intent.
            intent.putExtra("startYear", mStartYear);
            intent.putExtra("startMonth", mStartMonth);
            intent.putExtra("endYear", mEndtYear);
            intent.putExtra("endMonth", mEndtMonth);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
