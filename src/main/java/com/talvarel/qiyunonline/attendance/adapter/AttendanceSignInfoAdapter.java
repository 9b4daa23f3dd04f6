/*
 * Shows a timeline of attendance events, one row for each event's start and an extra row for each
 * event's end. The constructor builds that expanded list once, and onBindViewHolder picks colours
 * and texts from the event's type string, giving end rows only a time and a coloured tag. Rows are
 * joined by a connector line that is hidden on the last row.
 */
package com.talvarel.qiyunonline.attendance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.model.EventsBean;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link EventsBean}.
 */
public class AttendanceSignInfoAdapter extends RecyclerView.Adapter<AttendanceSignInfoAdapter.ViewHolder> {

    /**
     * Expanded event list built by the constructor; getItemCount and binding both read this list,
     * not the caller's.
     */
    List<EventsBean> mValues;
    /**
     * Taken from the parent in onCreateViewHolder and used for string resources during binding.
     */
    private Context context;

    /**
     * Copies events into a new list, inserting after each event with an endTime a second row that
     * starts at that endTime. Example: A from 09:00 to 11:00 and B at 14:00 with no end give A, an
     * 11:00 row for A, then B.
     */
    public AttendanceSignInfoAdapter(List<EventsBean> values) {
        List<EventsBean> newValue = new ArrayList<>();
        for (EventsBean eventsBean : values) {
            newValue.add(eventsBean);
            // An empty or null endTime means a single-point event, so no end row is added.
            if (!TextUtils.isEmpty(eventsBean.endTime)) {
                EventsBean etp = new EventsBean();
                etp.detail = eventsBean.detail;
                etp.startTime = eventsBean.endTime;
                etp.type = eventsBean.type;
                // Marks the end row so binding blanks its texts; it shares the original's detail
                // object and type.
                etp.isTogether = true;
                newValue.add(etp);
            }
        }

        mValues = newValue;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated without a parent, so the row takes no layout params from the RecyclerView.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.item_attendance_sign_info, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final EventsBean currentBean = mValues.get(position);
        // Both start rows and end rows show their startTime, which for an end row holds the
        // original event's endTime.
        holder.time.setText(TimeUtils.parseDateTime(currentBean.startTime, "HH:mm"));
        // Example: with three rows only position 2 hides the line; visibility is set both ways
        // because holders are recycled.
        if (position == mValues.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Each type branch follows one pattern: end rows clear type, describe and reason, start
        // rows fill them, and both set the time colour and tag tint in the type's colour.
        if ("sign_details".equals(currentBean.type)) { // 打卡
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");

            } else {
                holder.type.setText("打卡");
                holder.type.setTextColor(Color.parseColor("#4A4A4A"));
                holder.describe.setText(context.getString(R.string.sign_location, currentBean.detail.location));
                // The leading 80 is the alpha byte of an ARGB colour, giving the describe text the
                // type colour at about half opacity.
                holder.describe.setTextColor(Color.parseColor("#804A4A4A"));
                holder.reason.setText("");
            }
            holder.time.setTextColor(Color.parseColor("#4A4A4A"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#4A4A4A")));

        } else if ("out_details".equals(currentBean.type)) { // 外出
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");

            } else {
                holder.type.setText("外出");
                holder.type.setTextColor(Color.parseColor("#74D3AF"));
                // Outing rows show the detail comment as the reason, while the reason line stays
                // empty.
                holder.describe.setText(context.getString(R.string.reason_mosaic, currentBean.detail.comment));
                holder.describe.setTextColor(Color.parseColor("#8074D3AF"));
                holder.reason.setText("");
            }
            holder.time.setTextColor(Color.parseColor("#74D3AF"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#74D3AF")));

        } else if ("leave_details".equals(currentBean.type)) { // 请假
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");

            } else {
                holder.type.setText("请假");
                holder.type.setTextColor(Color.parseColor("#4EAFEB"));
                holder.describe.setText(context.getString(R.string.type_mosaic, currentBean.detail.leaveType));
                holder.describe.setTextColor(Color.parseColor("#804EAFEB"));
                // Only leave rows use the reason line, so only here is its colour set; other
                // branches empty it instead.
                holder.reason.setTextColor(Color.parseColor("#804EAFEB"));
                holder.reason.setText(context.getString(R.string.reason_mosaic, currentBean.detail.comment));
            }
            holder.time.setTextColor(Color.parseColor("#4EAFEB"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#4EAFEB")));

        } else if ("overtime_details".equals(currentBean.type)) { // 加班
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");

            } else {
                holder.type.setText("加班");
                holder.type.setTextColor(Color.parseColor("#6D5BAA"));
                holder.describe.setText(context.getString(R.string.reason_mosaic, currentBean.detail.comment));
                holder.describe.setTextColor(Color.parseColor("#806D5BAA"));
                holder.reason.setText("");
            }
            holder.time.setTextColor(Color.parseColor("#6D5BAA"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#6D5BAA")));

        } else if ("late_details".equals(currentBean.type)) { // 迟到
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");

            } else {
                holder.type.setText("迟到");
                holder.type.setTextColor(Color.parseColor("#DF3F27"));
                // Late rows format detail.lateMinutes into the late string resource.
                holder.describe.setText(context.getString(R.string.late_time, currentBean.detail.lateMinutes));
                holder.describe.setTextColor(Color.parseColor("#80DF3F27"));
                holder.reason.setText("");
            }
            holder.time.setTextColor(Color.parseColor("#DF3F27"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#DF3F27")));

        } else if ("leave_early_details".equals(currentBean.type)) { // 早退
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");

            } else {
                holder.type.setText("早退");
                holder.type.setTextColor(Color.parseColor("#DF3F27"));
                // Early-leave rows format detail.leaveEarlyMinutes into the early-leave string
                // resource.
                holder.describe.setText(context.getString(R.string.leave_early_time, currentBean.detail.leaveEarlyMinutes));
                holder.describe.setTextColor(Color.parseColor("#80DF3F27"));
                holder.reason.setText("");
            }
            holder.time.setTextColor(Color.parseColor("#DF3F27"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#DF3F27")));

        } else if ("miss_details".equals(currentBean.type)) { // 漏打卡
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");

            } else {
                holder.type.setText("漏打卡");
                holder.type.setTextColor(Color.parseColor("#F5A623"));
                holder.describe.setTextColor(Color.parseColor("#80F5A623"));
                // Missed-sign rows show the detail location, like sign rows.
                holder.describe.setText(context.getString(R.string.sign_location, currentBean.detail.location));
                holder.reason.setText("");

            }
            holder.time.setTextColor(Color.parseColor("#F5A623"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#F5A623")));

        } else if ("absent_details".equals(currentBean.type)) { // 旷工
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");

            } else {
                holder.type.setText("旷工");
                holder.type.setTextColor(Color.parseColor("#9B9B9B"));
                holder.describe.setTextColor(Color.parseColor("#809B9B9B"));
                // Absence rows likewise show the detail location.
                holder.describe.setText(context.getString(R.string.sign_location, currentBean.detail.location));
                holder.reason.setText("");
            }
            holder.time.setTextColor(Color.parseColor("#9B9B9B"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#9B9B9B")));

        } else if ("trip_details".equals(currentBean.type)) { // 出差
            if (currentBean.isTogether) {
                holder.type.setText("");
                holder.describe.setText("");
                holder.reason.setText("");
            } else {
                holder.type.setText("出差");
                holder.type.setTextColor(Color.parseColor("#95EFFF"));
                holder.describe.setTextColor(Color.parseColor("#8095EFFF"));
                // Locations are joined with a space after each one, so the text ends in a space;
                // with no locations the describe line is emptied.
                if (!QArrays.isEmpty(currentBean.detail.locations)) {
                    StringBuilder locations = new StringBuilder();
                    for (String loc : currentBean.detail.locations) {
                        locations.append(loc).append(" ");
                    }
                    holder.describe.setText(context.getString(R.string.sign_location, locations.toString()));
                } else {
                    holder.describe.setText("");
                }
                holder.reason.setText("");
            }
            holder.time.setTextColor(Color.parseColor("#95EFFF"));
            ViewCompat.setBackgroundTintList(holder.tag, ColorStateList.valueOf(Color.parseColor("#95EFFF")));

        }


    }

    /**
     * Counts the expanded list, so an event with an end time takes two rows.
     */
    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the views of one timeline row, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView type;
        TextView describe;
        TextView tag;
        TextView reason;
        ImageView line;
        RelativeLayout sign;


        public ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            type = itemView.findViewById(R.id.type);
            describe = itemView.findViewById(R.id.describe);
            tag = itemView.findViewById(R.id.tag);
            reason = itemView.findViewById(R.id.reason);
            line = itemView.findViewById(R.id.line);


        }
    }
}
