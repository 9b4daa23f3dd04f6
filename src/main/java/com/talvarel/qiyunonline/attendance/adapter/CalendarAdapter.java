package com.talvarel.qiyunonline.attendance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Month grid for a GridView of seven columns, Sunday first. The month shown is the given
 * year/month moved by jumpMonth months and jumpYear years. The cells before the first day
 * (getDayOfWeek of them) and after the last day show the neighbouring months' days greyed out.
 * Today and the last tapped cell are highlighted.
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Six rows of seven. The worst case is a 31-day month starting on a Saturday, which needs 6 +
     * 31 = 37 cells.
     */
    private static final int CELLS = 42;

    private final Context context;
    private final Resources resources;
    private final int showYear;
    private final int showMonth;
    private final int daysOfMonth;
    private final int dayOfWeek;
    private final int daysOfPreviousMonth;
    private final int todayPosition;
    private int previousPosition = -1;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
                           int year, int month, int day) {
        this.context = context;
        this.resources = rs;
        // The month here is 1-based. For example, month 1 with jumpMonth -1 gives December of the
        // previous year.
        LocalDate first = new LocalDate(year, month, 1).plusMonths(jumpMonth).plusYears(jumpYear);
        showYear = first.getYear();
        showMonth = first.getMonthOfYear();
        daysOfMonth = first.dayOfMonth().getMaximumValue();
        // Joda counts Monday as 1 and Sunday as 7; the grid starts on Sunday.
        dayOfWeek = first.getDayOfWeek() % 7;
        daysOfPreviousMonth = first.minusMonths(1).dayOfMonth().getMaximumValue();

        DateTime now = DateTime.now();
        if (now.getYear() == showYear && now.getMonthOfYear() == showMonth) {
            // Example: a month starting on a Wednesday (3) puts day 10 at cell 3 + 10 - 1 = 12.
            todayPosition = dayOfWeek + now.getDayOfMonth() - 1;
        } else {
            todayPosition = -1;
        }
        // The day passed in starts selected when it lies in the month shown.
        if (jumpMonth == 0 && jumpYear == 0 && day >= 1 && day <= daysOfMonth) {
            // Only the unshifted month can start with a selection. Otherwise it stays -1 and no
            // cell matches.
            previousPosition = dayOfWeek + day - 1;
        }
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return getShowDays(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Number of days in the month shown.
     */
    public int getDaysOfMonth() {
        return daysOfMonth;
    }

    /**
     * Leading cells taken by the previous month (0 when the month starts on a Sunday).
     */
    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    /**
     * The month shown, 1 to 12, not zero-padded.
     */
    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    /**
     * Day of month written in the cell at position; neighbouring months' cells give their own
     * day numbers.
     */
    public String getShowDays(int position) {
        if (position < dayOfWeek) {
            // Example: with a 30-day previous month and 3 leading cells, cells 0 to 2 show 28, 29
            // and 30.
            return String.valueOf(daysOfPreviousMonth - dayOfWeek + position + 1);
        } else if (position < dayOfWeek + daysOfMonth) {
            return String.valueOf(position - dayOfWeek + 1);
        } else {
            // Trailing cells count the next month's days from 1.
            return String.valueOf(position - dayOfWeek - daysOfMonth + 1);
        }
    }

    /**
     * Takes effect the next time the cells are drawn.
     */
    public void setPreviousPosition(int position) {
        this.previousPosition = position;
    }

    private boolean inMonth(int position) {
        return position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        }
        TextView day = (TextView) convertView.findViewById(R.id.tv_day);
        day.setText(getShowDays(position));
        if (!inMonth(position)) {
            // Views are recycled, so every branch sets both the background and the text colour.
            day.setBackgroundResource(0);
            day.setTextColor(resources.getColor(R.color.textColorSecondary));
        } else if (position == previousPosition) {
            day.setBackgroundResource(R.drawable.bg_calendar_today);
            day.setTextColor(resources.getColor(R.color.white));
        } else if (position == todayPosition) {
            day.setBackgroundResource(R.drawable.bg_calendar_selected);
            day.setTextColor(resources.getColor(R.color.colorAccent));
        } else {
            day.setBackgroundResource(0);
            day.setTextColor(resources.getColor(R.color.textColorPrimary));
        }
        return convertView;
    }
}
