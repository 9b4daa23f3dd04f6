/*
 * Shows attendance anomaly statistics as an expandable list in which each group is one anomaly
 * category and its children are the individual records. Each group entry carries a type string, a
 * display name, a total and its own list of child items. getGroupView picks a unit string for the
 * total from the type, and getChildView uses the same type to decide which child fields fill the
 * date, time and type columns. Both views reuse inflated rows through a holder kept in the view
 * tag, and setSpannableString applies the shared highlighting to the numbers.
 */
package com.talvarel.qiyunonline.attendance.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.model.AttendanceStatisticsResponse;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.List;

public class AttendanceAbnormalAdapter extends BaseExpandableListAdapter {


    private Context context1;

    /**
     * One entry per group, with each entry's items list supplying that group's children. The
     * constructor stores the caller's list without copying it, and the counts are read from it on
     * every call.
     */
    List<AttendanceStatisticsResponse.ItemsBeanX> mValues;
    /**
     * Used for string and color resources in the child rows and in setSpannableString, while row
     * inflation uses the parent's context instead.
     */
    Context context;

    public AttendanceAbnormalAdapter(List<AttendanceStatisticsResponse.ItemsBeanX> mValues, Context context) {
        this.mValues = mValues;
        this.context = context;
    }


    @Override
    public int getGroupCount() {
        return mValues.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires every group to have a non-null items list, because its size is read directly.
        return mValues.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // A null convertView means a fresh row: it is inflated with no root and its holder is
        // stored as the tag. A recycled row gets its holder back from the tag, so findViewById
        // runs only once per row.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_group_attendance_normal, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        AttendanceStatisticsResponse.ItemsBeanX groupItemsBean = mValues.get(groupPosition);
        // The total's unit depends on the category: overtime uses the hour string, trips use the
        // day string, and every other type falls back to the count string. For example, an
        // overtime total of "3" is formatted through indefinite_hour.
        if (groupItemsBean.type.equals("overtime_details")) {//加班
            setSpannableString(R.string.indefinite_hour, groupItemsBean.total, viewHolder.count);
        } else if (groupItemsBean.type.equals("trip_details")) {//出差
            setSpannableString(R.string.indefinite_day, groupItemsBean.total, viewHolder.count);
        } else {
            setSpannableString(R.string.indefinite_count, groupItemsBean.total, viewHolder.count);
        }

        String name = mValues.get(groupPosition).name;
        SpannableString msp = new SpannableString(name);
        // Both branches build a new span over the whole name, so the name must be non-null.
        // Expanded groups get the up arrow and bold text; collapsed groups get the down arrow and
        // normal weight.
        if (isExpanded) {
            viewHolder.arrow.setImageResource(R.drawable.ic_arrow_up_gray);
            msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //粗体
            viewHolder.name.setText(msp);
        } else {
            viewHolder.arrow.setImageResource(R.drawable.ic_arrow_down_gray);
            msp.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.name.setText(msp);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_child_attendance_normal, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The divider is hidden under the last child of a group and shown under every other child.
        if (isLastChild) {
            viewHolder.lineHorizontal.setVisibility(View.GONE);
        } else {
            viewHolder.lineHorizontal.setVisibility(View.VISIBLE);
        }

        // The child is looked up through its group's items, using both positions from the list
        // view.
        AttendanceStatisticsResponse.ItemsBeanX.ItemsBean childItemsBean = mValues.get(groupPosition).items.get(childPosition);
        AttendanceStatisticsResponse.ItemsBeanX groupItemsBean = mValues.get(groupPosition);
        // Leave and overtime show the start date with its weekday plus a start–end clock range.
        // Out and trip records put a full start–end date-time range in the date column and clear
        // the time column.
        if (groupItemsBean.type.equals("leave_details")) {//请假
            viewHolder.date.setText(TimeUtils.parseDateTime(childItemsBean.startTime, "MM月dd日 | EE"));
            viewHolder.time.setText(context.getString(R.string.time_between, TimeUtils.parseDateTime(childItemsBean.startTime, "HH:mm"), TimeUtils.parseDateTime(childItemsBean.endTime, "HH:mm")));
            viewHolder.type.setText(childItemsBean.leaveType);
        } else if (groupItemsBean.type.equals("out_details")) {    //外出
            viewHolder.date.setText(context.getString(R.string.time_between, TimeUtils.parseDateTime(childItemsBean.startTime, "M月d日 HH:mm"), TimeUtils.parseDateTime(childItemsBean.endTime, "M月d日 HH:mm")));
            viewHolder.time.setText("");
            setSpannableString(R.string.indefinite_hour, childItemsBean.duration, viewHolder.type);
        } else if (groupItemsBean.type.equals("trip_details")) {    //出差
            viewHolder.date.setText(context.getString(R.string.time_between, TimeUtils.parseDateTime(childItemsBean.startTime, "M月d日 HH:mm"), TimeUtils.parseDateTime(childItemsBean.endTime, "M月d日 HH:mm")));
            viewHolder.time.setText("");
            setSpannableString(R.string.indefinite_day, childItemsBean.duration, viewHolder.type);
        } else if (groupItemsBean.type.equals("overtime_details")) {   //加班
            viewHolder.date.setText(TimeUtils.parseDateTime(childItemsBean.startTime, "MM月dd日 | EE"));
            viewHolder.time.setText(context.getString(R.string.time_between, TimeUtils.parseDateTime(childItemsBean.startTime, "HH:mm"), TimeUtils.parseDateTime(childItemsBean.endTime, "HH:mm")));
            setSpannableString(R.string.indefinite_hour, childItemsBean.duration, viewHolder.type);
        } else if (groupItemsBean.type.equals("late_details")) {//迟到
            viewHolder.date.setText(TimeUtils.parseDateTime(childItemsBean.signTime, "MM月dd日 | EE"));
            viewHolder.time.setText(TimeUtils.parseDateTime(childItemsBean.signTime, "HH:mm"));
            viewHolder.type.setText(context.getString(R.string.late_time, childItemsBean.lateMinutes));
        } else if (groupItemsBean.type.equals("leave_early_details")) {   //早退
            viewHolder.date.setText(TimeUtils.parseDateTime(childItemsBean.signTime, "MM月dd日 | EE"));
            viewHolder.time.setText(TimeUtils.parseDateTime(childItemsBean.signTime, "HH:mm"));
            viewHolder.type.setText(context.getString(R.string.leave_early_time, childItemsBean.leaveEarlMinutes));
        } else if (groupItemsBean.type.equals("miss_details")) {    //漏打卡
            viewHolder.date.setText(TimeUtils.parseDateTime(childItemsBean.signDate, "MM月dd日 | EE"));
            // When only one of the two sign times is present, just that one is shown. When both
            // are present, they are joined as a range. If both are empty, lastSignTime (also
            // empty) is shown.
            if (TextUtils.isEmpty(childItemsBean.earliestSignTime)) {
                viewHolder.time.setText(childItemsBean.lastSignTime);
            } else if (TextUtils.isEmpty(childItemsBean.lastSignTime)) {
                viewHolder.time.setText(childItemsBean.earliestSignTime);
            } else {
                viewHolder.time.setText(context.getString(R.string.time_between, childItemsBean.earliestSignTime, childItemsBean.lastSignTime));
            }

            // A signType of "0" selects "上班" and "1" selects "下班".
            if (childItemsBean.signType.equals("0")) {
                viewHolder.type.setText("上班");
            } else if (childItemsBean.signType.equals("1")) {
                viewHolder.type.setText("下班");
            }
        } else if (groupItemsBean.type.equals("absent_details")) {    //旷工
            viewHolder.date.setText(TimeUtils.parseDateTime(childItemsBean.signDate, "MM月dd日 | EE"));
            viewHolder.time.setText("");
            // A range is shown only when both sign times are present; otherwise the type column is
            // cleared.
            if (TextUtils.isEmpty(childItemsBean.earliestSignTime) || TextUtils.isEmpty(childItemsBean.lastSignTime)) {
                viewHolder.type.setText("");
            } else {
                viewHolder.type.setText(context.getString(R.string.time_between, childItemsBean.earliestSignTime, childItemsBean.lastSignTime));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means child rows are not selectable.
        return false;
    }

    /**
     * Holds the three text columns and the divider of a child row, looked up once when the row is
     * inflated.
     */
    public class ChildViewHolder {
        TextView date;
        TextView time;
        TextView type;
        View lineHorizontal;

        private ChildViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            type = (TextView) view.findViewById(R.id.type);
            lineHorizontal = view.findViewById(R.id.line_horizontal);
        }
    }

    /**
     * Holds the name, total and arrow views of a group row.
     */
    public class GroupViewHolder {
        TextView name;
        TextView count;
        ImageView arrow;

        private GroupViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            count = (TextView) view.findViewById(R.id.tv_attendance_count);
            arrow = (ImageView) view.findViewById(R.id.arrow);
        }
    }


    /**
     * Formats stringId with str, then enlarges and recolors the first str.length() characters. The
     * value is highlighted only when the string resource places the argument at the start. str
     * must be non-null because its length sets the span end; for example, "8" styles only the
     * first character.
     */
    public void setSpannableString(@StringRes int stringId, String str, TextView textView) {
        SpannableString recordString = new SpannableString(context.getString(stringId, str));
        recordString.setSpan(new AbsoluteSizeSpan(14, true), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorPrimary)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(recordString);
    }
}
