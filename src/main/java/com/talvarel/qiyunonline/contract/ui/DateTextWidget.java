/*
 * Date field widget whose TextView opens a SlideDateTimePicker when tapped. The chosen date is
 * shown in a display format that depends on the options passed in. It is also stored in mDateTime
 * as a full timestamp with zone offset, and getContent returns that stored value. validate checks
 * the displayed text, which starts empty and is filled by setDateTime together with mDateTime.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractField;

import java.util.Date;

import org.joda.time.DateTime;

public class DateTextWidget extends BaseAbstractContractWidget {
    public static final int DATE_PICKER = 1;
    public static final int DATE_TIME_PICKER = 2;

    private String mDateTime;
    private TextView mTime;
    /**
     * This initializer runs after the base constructor has built the view, and the constructor
     * then overwrites it with its options argument.
     */
    private int mDisplayOptions = DATE_TIME_PICKER;

    TextView mLabel;

    public DateTextWidget(ContractField.FieldsBean field, Context context, int options) {
        super(field, context);
        mDisplayOptions = options;
    }

    @Override
    protected View onCreateView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_form_datetime, null);
        mLabel = (TextView) view.findViewById(R.id.label);
        mLabel.setText(fieldsBean.name);
        mTime = (TextView) view.findViewById(R.id.time);
        mTime.setText("");
        mTime.setHint(getHint());
        mTime.setOnClickListener(v -> {
            // The picker needs a support fragment manager, so a tap does nothing when the widget
            // was created with any other kind of Context.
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
        return mTime.getText().toString().trim().length() > 0;
    }

    @Override
    public Object getContent() {
        return mDateTime;
    }

    private String getDisplayContent() {
        return mTime.getText().toString().trim();
    }

    /**
     * A null date clears mDateTime but leaves the displayed text as it is. The picker listener
     * always passes a non-null value.
     */
    private void setDateTime(@Nullable DateTime dateTime) {
        if (dateTime == null) {
            mDateTime = "";
        } else {
            // For an options value other than the two constants, the text is left unchanged while
            // mDateTime is still updated.
            if (mDisplayOptions == DATE_TIME_PICKER) {
                mTime.setText(dateTime.toString("yyyy-MM-dd HH:mm"));
            } else if (mDisplayOptions == DATE_PICKER) {
                mTime.setText(dateTime.toString("yyyy-MM-dd"));
            }
            // The ZZ pattern writes the zone offset with a colon, for example +08:00, after the
            // seconds.
            mDateTime = dateTime.toString("yyyy-MM-dd'T'HH:mm:ssZZ");
        }
    }
}
