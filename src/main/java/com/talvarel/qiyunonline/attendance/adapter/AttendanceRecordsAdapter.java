/*
 * Lists daily attendance records in a RecyclerView, optionally preceded by a header row that shows
 * two day totals. getItemCount and getItemViewType both depend on showHeader, and onBindViewHolder
 * shifts record positions by one when the header is present. Each record row shows the sign-in and
 * sign-out times, up to two status chips per side tinted by setBackgroundColorByType, and the date
 * and weekday, colored differently on weekends. setAttendanceRecords swaps in new data and redraws
 * every row.
 */
package com.talvarel.qiyunonline.attendance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.model.AttendanceRecords;
import com.talvarel.qiyunonline.attendance.model.AttendanceRecordsDetails;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class AttendanceRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two values are only compared against each other to tell header rows from record rows.
     */
    private static final int VIEW_TYPE_HEADER = 0b1;
    private static final int VIEW_TYPE_RECORD = 0b10;

    /**
     * Set once in the constructor and never changed. When true, position 0 is the header and every
     * record sits one position later.
     */
    private boolean showHeader;
    private AttendanceRecords attendanceRecords;
    private Context context;
    /**
     * Parses attendanceDate in ISO form without milliseconds. It is kept as a field so every bind
     * reuses the same formatter.
     */
    private DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

    public AttendanceRecordsAdapter(boolean showHeader, AttendanceRecords attendanceRecords, Context context) {
        this.showHeader = showHeader;
        this.attendanceRecords = attendanceRecords;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both layouts are inflated with the adapter's context and no parent root.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = View.inflate(context, R.layout.item_attendance_record_header, null);
            viewHolder = new HeaderViewHolder(view);
        } else {
            viewHolder = new AttendanceRecordsAdapter.ViewHolder(View.inflate(context, R.layout.item_attendance_record, null));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, which was fixed by the view type in onCreateViewHolder, decides
        // which binding runs.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (AttendanceRecordsAdapter.HeaderViewHolder) holder;
            headerViewHolder.allDays.setText(attendanceRecords.allDays);
            headerViewHolder.monthDays.setText(attendanceRecords.monthDays);
        } else if (holder instanceof ViewHolder) {
            AttendanceRecordsDetails attendanceRecordsDetails = null;
            // This maps the adapter position back to the list index. With the header, position 1
            // reads item 0; without it, position 0 does.
            if (showHeader) {
                attendanceRecordsDetails = attendanceRecords.items.get(position - 1);
            } else {
                attendanceRecordsDetails = attendanceRecords.items.get(position);
            }
            AttendanceRecordsAdapter.ViewHolder viewHolder = (AttendanceRecordsAdapter.ViewHolder) holder;

            // Rows are striped by adapter position, not by item index. With a header, the first
            // record (position 1) therefore gets white and the second gets the background color.
            if (position % 2 == 0) {
                viewHolder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
            } else {
                viewHolder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }

            // A sign time equal to this fixed timestamp string is treated as no punch and shown as
            // "- -"; any other value is formatted as hours and minutes.
            if (attendanceRecordsDetails.toWork.signTime.equals("0001-01-01T00:00:00Z")) {
                viewHolder.signIn.setText("- -");
            } else {
                viewHolder.signIn.setText(TimeUtils.parseDateTime(attendanceRecordsDetails.toWork.signTime, "HH:mm"));
            }

            if (attendanceRecordsDetails.offWork.signTime.equals("0001-01-01T00:00:00Z")) {
                viewHolder.signOut.setText("- -");
            } else {
                viewHolder.signOut.setText(TimeUtils.parseDateTime(attendanceRecordsDetails.offWork.signTime, "HH:mm"));
            }

            // An empty status list hides the chip container with INVISIBLE rather than GONE, so it
            // keeps its space. Otherwise the first status always fills chip one, and chip two
            // appears only when a second status exists. Any statuses after the second are not
            // shown.
            if (QArrays.isEmpty(attendanceRecordsDetails.toWork.status)) {
                viewHolder.llToWork.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.llToWork.setVisibility(View.VISIBLE);
                viewHolder.toWorkAbnormalOne.setText(attendanceRecordsDetails.toWork.status.get(0));
                setBackgroundColorByType(attendanceRecordsDetails.toWork.status.get(0), viewHolder.toWorkAbnormalOne);


                if (attendanceRecordsDetails.toWork.status.size() > 1) {
                    viewHolder.toWorkAbnormalTwo.setText(attendanceRecordsDetails.toWork.status.get(1));
                    viewHolder.toWorkAbnormalTwo.setVisibility(View.VISIBLE);
                    setBackgroundColorByType(attendanceRecordsDetails.toWork.status.get(1), viewHolder.toWorkAbnormalTwo);
                } else {
                    viewHolder.toWorkAbnormalTwo.setVisibility(View.GONE);
                }
            }

            if (QArrays.isEmpty(attendanceRecordsDetails.offWork.status)) {
                viewHolder.llOffWork.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.llOffWork.setVisibility(View.VISIBLE);
                viewHolder.offWorkAbnormalOne.setText(attendanceRecordsDetails.offWork.status.get(0));
                setBackgroundColorByType(attendanceRecordsDetails.offWork.status.get(0), viewHolder.offWorkAbnormalOne);

                // This follows the same chip rules as the sign-in side: a second chip only for a
                // second status, and GONE otherwise.
                if (attendanceRecordsDetails.offWork.status.size() > 1) {
                    viewHolder.offWorkAbnormalTwo.setText(attendanceRecordsDetails.offWork.status.get(1));
                    viewHolder.offWorkAbnormalTwo.setVisibility(View.VISIBLE);
                    setBackgroundColorByType(attendanceRecordsDetails.offWork.status.get(1), viewHolder.offWorkAbnormalTwo);
                } else {
                    viewHolder.offWorkAbnormalTwo.setVisibility(View.GONE);
                }
            }

            try {
                DateTime dateTime = formatter.parseDateTime(attendanceRecordsDetails.attendanceDate);
                // Saturdays and Sundays get the body color for date and weekday, and other days
                // get the primary text color. The text itself is formatted the same way in both
                // branches with the default locale.
                if (dateTime.getDayOfWeek() == DateTimeConstants.SATURDAY || dateTime.getDayOfWeek() == DateTimeConstants.SUNDAY) {
                    viewHolder.date.setTextColor(ContextCompat.getColor(context, R.color.bodyColor));
                    viewHolder.week.setTextColor(ContextCompat.getColor(context, R.color.bodyColor));
                    viewHolder.date.setText(dateTime.toString("MM月dd日", Locale.getDefault()));
                    viewHolder.week.setText(dateTime.toString("EE", Locale.getDefault()));
                } else {
                    viewHolder.date.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
                    viewHolder.week.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
                    viewHolder.date.setText(dateTime.toString("MM月dd日", Locale.getDefault()));
                    viewHolder.week.setText(dateTime.toString("EE", Locale.getDefault()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row; for example, 30 records give 31 rows when showHeader is true.
        return showHeader ? attendanceRecords.items.size() + 1 : attendanceRecords.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, and only when showHeader is true. Every other position is a
        // record.
        return position == 0 && showHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_RECORD;
    }


    /**
     * Caches the record row's views. The root view is kept so its background can be striped.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView date;
        TextView week;
        TextView signIn;
        TextView signOut;

        TextView toWorkAbnormalOne;
        TextView toWorkAbnormalTwo;
        TextView offWorkAbnormalOne;
        TextView offWorkAbnormalTwo;
        LinearLayout llToWork;
        LinearLayout llOffWork;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            date = (TextView) itemView.findViewById(R.id.tv_date);
            week = (TextView) itemView.findViewById(R.id.tv_week);
            signIn = (TextView) itemView.findViewById(R.id.tv_sign_in);
            signOut = (TextView) itemView.findViewById(R.id.tv_sign_out);
            toWorkAbnormalOne = (TextView) itemView.findViewById(R.id.toWorkAbnormalOne);
            toWorkAbnormalTwo = (TextView) itemView.findViewById(R.id.toWorkAbnormalTwo);
            offWorkAbnormalOne = (TextView) itemView.findViewById(R.id.offWorkAbnormalOne);
            offWorkAbnormalTwo = (TextView) itemView.findViewById(R.id.offWorkAbnormalTwo);
            llToWork = (LinearLayout) itemView.findViewById(R.id.to_work_abnormal);
            llOffWork = (LinearLayout) itemView.findViewById(R.id.off_work_abnormal);
        }
    }

    /**
     * Caches the two header text views that receive allDays and monthDays.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView allDays;
        TextView monthDays;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            allDays = (TextView) itemView.findViewById(R.id.tv_attendance_days);
            monthDays = (TextView) itemView.findViewById(R.id.tv_days);
        }
    }

    /**
     * Replaces the whole data set and refreshes every row. showHeader stays as it was set at
     * construction.
     */
    public void setAttendanceRecords(AttendanceRecords attendanceRecords) {
        this.attendanceRecords = attendanceRecords;
        notifyDataSetChanged();
    }

    /**
     * Tints a chip's background by exact match on its status label. Any label not listed falls to
     * the default branch, which uses the same tint as the "迟到" case.
     */
    private void setBackgroundColorByType(String type, TextView textView) {
        switch (type) {
            case "漏打卡":
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#419EE7")));
                break;
            case "迟到":
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#FF9F00")));
                break;
            case "早退":
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#F4682A")));
                break;
            case "调休":
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#2BD8CE")));
                break;
            case "加班":
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#E62D1C")));
                break;
            case "外出":
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#37BF8B")));
                break;
            case "出差":
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#129060")));
                break;
            case "请假":
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#F37474")));
                break;
            default:
                ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(Color.parseColor("#FF9F00")));
                break;
        }
    }
}
