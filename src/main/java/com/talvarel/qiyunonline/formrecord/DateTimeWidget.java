/*
 * Form field that lets the user pick a date, or a date and time, from a slide picker. The picked
 * value is shown in a short format and is also kept as a full timestamp string with zone offset,
 * which getContent returns. setContent accepts a DateTime or a parseable string and goes through
 * the same setDateTime path as the picker.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.Date;

import org.joda.time.DateTime;

public class DateTimeWidget extends AbstractFormWidget {

    private TextView mLabel;
    private TextView mTime;
    public static final int DATE_PICKER = 1;
    public static final int DATE_TIME_PICKER = 2;
    /**
     * Chooses the display format in setDateTime; the constructor replaces this default with its
     * argument after the base constructor has built the view.
     */
    private int mDisplayOptions = DATE_TIME_PICKER;
    /**
     * Stored value returned by getContent; null or empty means no value.
     */
    private String mDateTime;

    public DateTimeWidget(Context context, FormRecordSection.FieldsBean fieldBean,
                          int displayOptions) {
        super(context, fieldBean);
        mDisplayOptions = displayOptions;
    }

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_datetime, null);
        mLabel = (TextView) view.findViewById(R.id.label);
        mLabel.setText(mFieldBean.getDisplayName());
        mTime = (TextView) view.findViewById(R.id.time);
        mTime.setText("");
        mTime.setHint(getHint());
        mTime.setOnClickListener(v -> {
            // The picker needs a support fragment manager, so with any other context type a tap
            // does nothing.
            if (mContext instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) mContext;
                new SlideDateTimePicker.Builder(activity.getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                setDateTime(new DateTime(date));
                            }
                        })
                        .build()
                        .show();
            }
        });

        mTime = (TextView) view.findViewById(R.id.time);
        return view;
    }

    @Override
    public boolean validate() {
        // An optional field always passes; a required one needs a stored value, not just displayed
        // text.
        return !options.isRequired || !TextUtils.isEmpty(mDateTime);
    }

    @Override
    public String getContent() {
        return mDateTime;
    }

    @Override
    public void setContent(Object object) {
        // Null input is ignored and keeps the current value.
        if (object != null) {
            DateTime dateTime = null;
            if (object instanceof DateTime) {
                dateTime = (DateTime) object;
            } else {
                String dateString = String.valueOf(object);
                try {
                    // A string that TimeUtils cannot parse is logged and leaves dateTime null,
                    // which empties the stored value in setDateTime.
                    dateTime = TimeUtils.parseDateTime(dateString);
                } catch (IllegalArgumentException e) {
                    Logger.d("datetime", "无效的时间:" + dateString);
                }
            }
            setDateTime(dateTime);
        }
    }

    /**
     * Returns the text on screen, in the short display format rather than the stored one.
     */
    public String getDisplayContent() {
        return mTime.getText().toString();
    }

    /**
     * A null dateTime empties only the stored value. Otherwise the text shows minutes for
     * DATE_TIME_PICKER and the date only for DATE_PICKER, any other option leaves the text as it
     * is, and the stored value always carries seconds and the zone offset.
     */
    private void setDateTime(@Nullable DateTime dateTime) {
        if (dateTime == null) {
            mDateTime = "";
        } else {
            if (mDisplayOptions == DATE_TIME_PICKER) {
                mTime.setText(dateTime.toString("yyyy-MM-dd HH:mm"));
            } else if (mDisplayOptions == DATE_PICKER) {
                mTime.setText(dateTime.toString("yyyy-MM-dd"));
            }
            mDateTime = dateTime.toString("yyyy-MM-dd'T'HH:mm:ssZZ");
        }
    }
}
