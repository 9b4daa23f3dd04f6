// Stand-in for SlideDateTimePicker (com.github.jjobes.slidedatetimepicker): the dialog with a date page and a time page.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Two pages, chosen by the tabs "日期" and "时间": a DatePicker and a TimePicker. OK combines them.
 * The listener is kept in a static field, as the original library does, so the dialog still
 * reports after being recreated.
 */
public class SlideDateTimeDialogFragment extends DialogFragment {

    private static final String ARG_INITIAL_DATE = "initialDate";
    private static SlideDateTimeListener sListener;

    private DatePicker datePicker;
    private TimePicker timePicker;

    public SlideDateTimeDialogFragment() {
    }

    static SlideDateTimeDialogFragment newInstance(SlideDateTimeListener listener, Date initialDate) {
        sListener = listener;
        SlideDateTimeDialogFragment fragment = new SlideDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INITIAL_DATE, initialDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Calendar calendar = Calendar.getInstance();
        Date initial = getArguments() != null ? (Date) getArguments().getSerializable(ARG_INITIAL_DATE) : null;
        if (initial != null) calendar.setTime(initial);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // The tab labels are fixed text in this stub. The library's tabs show the chosen date and
        // the chosen time as formatted text, updated as the user picks.
        final Button dateTab = new Button(context);
        dateTab.setText("日期");
        final Button timeTab = new Button(context);
        timeTab.setText("时间");
        tabs.addView(dateTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(timeTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs);

        // Here the pages are swapped by toggling visibility in a FrameLayout. SlideDateTimePicker
        // slides between them in a ViewPager.
        FrameLayout pages = new FrameLayout(context);
        datePicker = new DatePicker(context);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setVisibility(View.GONE);
        pages.addView(datePicker);
        pages.addView(timePicker);
        root.addView(pages);

        dateTab.setEnabled(false);
        dateTab.setOnClickListener(v -> showPage(true, dateTab, timeTab));
        timeTab.setOnClickListener(v -> showPage(false, dateTab, timeTab));

        return new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (sListener != null) sListener.onDateTimeSet(getPickedDate());
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (sListener != null) sListener.onDateTimeCancel();
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (sListener != null) sListener.onDateTimeCancel();
    }

    private void showPage(boolean date, Button dateTab, Button timeTab) {
        datePicker.setVisibility(date ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(date ? View.GONE : View.VISIBLE);
        dateTab.setEnabled(!date);
        timeTab.setEnabled(date);
    }

    /** The date of the date page at the time of the time page, seconds cleared. */
    Date getPickedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        return calendar.getTime();
    }
}
