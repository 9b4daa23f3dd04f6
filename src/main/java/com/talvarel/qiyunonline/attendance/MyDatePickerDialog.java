package com.talvarel.qiyunonline.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.talvarel.qiyunonline.R;

import org.joda.time.DateTime;

/**
 * Month picker: a spinner-style DatePicker limited to [minDate, maxDate] whose title shows the
 * chosen year and month. The listener gets the picker and the chosen year, month (0-based) and
 * day when the user confirms.
 */
public class MyDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;
    private final OnDateSetListener listener;

    /**
     * minDate and maxDate are epoch milliseconds. monthOfYear is 0-based, as DatePicker uses.
     */
    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener,
                              int year, int monthOfYear, int dayOfMonth, long maxDate, long minDate) {
        super(context, theme);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_month_picker, null);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // The minimum goes first so a maximum below the old default minimum is still accepted.
        datePicker.setMinDate(minDate);
        datePicker.setMaxDate(maxDate);
        // Called after the limits are set, with this dialog as the listener so the title follows
        // every change.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
        // Reads back from the picker, because a start date outside the limits is clamped and may
        // differ from the arguments.
        updateTitle(datePicker.getYear(), datePicker.getMonth());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clearing focus commits a value still being typed into a spinner before it is read.
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateTitle(year, monthOfYear);
    }

    private void updateTitle(int year, int monthOfYear) {
        // DatePicker months are 0-based, so month 0 is shown as 1.
        setTitle(getContext().getString(R.string.year_month, year, monthOfYear + 1));
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
