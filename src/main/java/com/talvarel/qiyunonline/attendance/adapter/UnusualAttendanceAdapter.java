/*
 * Renders attendance anomaly records as list rows, each showing a coloured status label, a date, a
 * time range with a highlighted duration, and an optional handle button that opens the submission
 * screen for that record. ListView calls getCount and getView; getView reuses row views through a
 * ViewHolder stored in the view tag, styles the row by the record's status, and then builds the
 * time text by its type. Every timestamp is parsed with the one shared ISO formatter and rendered
 * in the device's default zone. setData swaps in a new list and makes ListView redraw every
 * visible row.
 */
package com.talvarel.qiyunonline.attendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.UnusualAttendanceSubmitActivity_;
import com.talvarel.qiyunonline.attendance.model.UnusualAttendaceDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class UnusualAttendanceAdapter extends BaseAdapter{
    private Context ctx;
    private List<UnusualAttendaceDetails> list;
    /**
     * Parses ISO-8601 timestamps with seconds and a required offset but no milliseconds; by
     * default Joda converts the parsed instant to the default zone, so rows show local clock
     * times. A string in any other shape throws IllegalArgumentException.
     */
    DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

    public UnusualAttendanceAdapter(Context ctx, List<UnusualAttendaceDetails> list) {
        this.ctx = ctx;
        this.list = list;
    }

    /**
     * Replaces the list reference instead of copying it, then notifies so ListView asks again for
     * getCount and getView on the new data.
     */
    public void setData(List<UnusualAttendaceDetails> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Reads the list size directly, while getView also checks the list for null before using it.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getView reads records straight from the list by position rather than through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one row, either reusing a recycled view or inflating a new one, and resets every view
     * it styles, since a recycled view still carries the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only newly inflated rows look up their child views; the holder is stored as the tag so
        // recycled rows skip findViewById.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(ctx,R.layout.item_attendance_unusual,null);
            viewHolder.tv_attendance_type = (TextView) convertView.findViewById(R.id.tv_attendance_type);
            viewHolder.tv_attendance_date = (TextView) convertView.findViewById(R.id.tv_attendance_date);
            viewHolder.tv_attendance_time = (TextView) convertView.findViewById(R.id.tv_attendance_time);
            viewHolder.tv_attendance_handle = (TextView) convertView.findViewById(R.id.tv_attendance_handle);
            viewHolder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(list!=null&&list.size()>0){
            // The last row hides its divider line; INVISIBLE keeps the space in the layout, and
            // the else branch restores it on a recycled view that was last before.
            if(position == (list.size()-1)){
                viewHolder.iv_line.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.iv_line.setVisibility(View.VISIBLE);
            }
            // The handle button starts hidden and only the pending and rejected branch shows it.
            viewHolder.tv_attendance_handle.setVisibility(View.GONE);
            if("approved".equals(list.get(position).status) || "confirmed".equals(list.get(position).status)){
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its intrinsic minimum size first, or the icon would not appear.
                Drawable drawable = ctx.getResources().getDrawable(R.mipmap.icon_gray_point);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.tv_attendance_type.setCompoundDrawables(drawable,null,null,null);
                viewHolder.tv_attendance_type.setText(ctx.getResources().getText(R.string.handle_finish));
                viewHolder.tv_attendance_type.setTextColor(ctx.getResources().getColor(R.color.textColorSecondary));
                viewHolder.tv_attendance_handle.setVisibility(View.GONE);
            }else if("pending".equals(list.get(position).status) || "rejected".equals(list.get(position).status)){
                Drawable drawable = ctx.getResources().getDrawable(R.mipmap.icon_red_point);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.tv_attendance_type.setCompoundDrawables(drawable,null,null,null);
                viewHolder.tv_attendance_type.setText(ctx.getResources().getText(R.string.unusual_attendance));
                viewHolder.tv_attendance_type.setTextColor(ctx.getResources().getColor(android.R.color.holo_red_light));
                viewHolder.tv_attendance_handle.setVisibility(View.VISIBLE);
            }else if("approving".equals(list.get(position).status)){
                //处理中
                Drawable drawable = ctx.getResources().getDrawable(R.mipmap.icon_blue_point);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                viewHolder.tv_attendance_type.setCompoundDrawables(drawable,null,null,null);
                viewHolder.tv_attendance_type.setText(ctx.getResources().getText(R.string.already_attendance));
                viewHolder.tv_attendance_type.setTextColor(ctx.getResources().getColor(R.color.textColorLink));
                viewHolder.tv_attendance_handle.setVisibility(View.GONE);
            }
            // Both texts are cleared before filling, so a missing date or an unmatched type leaves
            // them blank rather than showing the recycled row's values.
            viewHolder.tv_attendance_time.setText("");
            viewHolder.tv_attendance_date.setText("");

            // The timestamp is shown as a date only, after conversion to the default zone, so the
            // shown day can differ from the day in the raw offset.
            if (!TextUtils.isEmpty(list.get(position).date)){
                DateTime dateTime = formatter.parseDateTime(list.get(position).date);
                String date = dateTime.toString("yyyy-MM-dd", Locale.getDefault());
                viewHolder.tv_attendance_date.setText(date);
            }
            // For late arrival the range runs from the expected to the actual sign-in time.
            if("later".equals(list.get(position).type)) {
                if (!TextUtils.isEmpty(list.get(position).signInTime) && !TextUtils.isEmpty(list.get(position).expSignInTime)) {
                    DateTime startTime = formatter.parseDateTime(list.get(position).expSignInTime);
                    DateTime endTime = formatter.parseDateTime(list.get(position).signInTime);
                    String inTime = startTime.toString("HH:mm", Locale.getDefault());
                    String outTime = endTime.toString( "HH:mm", Locale.getDefault());
                    // Concatenating duration with an empty string always yields at least one
                    // character (the text null for a null reference), so this branch runs whenever
                    // both times are present.
                    if (!TextUtils.isEmpty(list.get(position).duration + "")) {
                        SpannableString spannableString = new SpannableString(ctx.getString(R.string.attendance_abnormal_later, inTime + "-" + outTime, list.get(position).duration + ""));
                        // The red span starts at character 16 of the formatted resource text and
                        // covers as many characters as the duration text; for a duration of 45 it
                        // colours characters 16 and 17. This depends on the resource and the time
                        // range putting the duration exactly there, and setSpan throws
                        // IndexOutOfBoundsException if the text is shorter than the span end.
                        spannableString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(android.R.color.holo_red_light)), 16,(list.get(position).duration + "").length()+16 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.tv_attendance_time.setText(spannableString);
                    }
                }

            }else if("leave_early".equals(list.get(position).type)){
                // For early leave the range runs from the actual sign-out to the expected
                // sign-out, reversing the order used for late arrival.
                if (!TextUtils.isEmpty(list.get(position).signOutTime) && !TextUtils.isEmpty(list.get(position).expSignOutTime)) {
                    DateTime startTime = formatter.parseDateTime(list.get(position).signOutTime);
                    DateTime endTime = formatter.parseDateTime(list.get(position).expSignOutTime);
                        String inTime = startTime.toString("HH:mm", Locale.getDefault());
                        String outTime = endTime.toString("HH:mm", Locale.getDefault());
                    if (!TextUtils.isEmpty(list.get(position).duration + "")) {
                        SpannableString spannableString = new SpannableString(ctx.getString(R.string.attendance_abnormal_leave_early, inTime + "-" + outTime, list.get(position).duration + ""));
                        spannableString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(android.R.color.holo_red_light)), 16,(list.get(position).duration + "").length()+16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.tv_attendance_time.setText(spannableString);
                    }
                }
            }else if("no_sign_in".equals(list.get(position).type) && !TextUtils.isEmpty(list.get(position).expSignInTime) && !TextUtils.isEmpty(list.get(position).expSignOutTime)){
                //未签到
                String start = list.get(position).expSignInTime;
                String end = list.get(position).expSignOutTime;
                // Re-parsing the HH:mm strings puts both times on the same base day in the default
                // zone, so subtracting them gives the gap between clock times in milliseconds.
                SimpleDateFormat dfs = new SimpleDateFormat("HH:mm");
                try {
                    // Only ParseException is caught here; a malformed expSignInTime or
                    // expSignOutTime makes the Joda parser throw IllegalArgumentException, which
                    // escapes and fails getView.
                    String outTime = formatter.parseDateTime(end).toString("HH:mm", Locale.getDefault());
                    String inTime = formatter.parseDateTime(start).toString("HH:mm", Locale.getDefault());
                    long between = (dfs.parse(outTime).getTime() - dfs.parse(inTime).getTime());
                    // Midpoint of the shift: with 09:00 and 18:00, between is nine hours, half is
                    // four and a half, and the result formats as 13:30. If the end clock time is
                    // earlier than the start, such as 22:00 to 06:00, between is minus sixteen
                    // hours and the midpoint formats as 14:00.
                    Date halfTime = new Date(dfs.parse(inTime).getTime() + (between / 2));
                    String formatTime = dfs.format(halfTime);
                    // A missed sign-in is shown as the first half of the expected shift, from its
                    // start to the midpoint.
                    SpannableString spannableString = new SpannableString(ctx.getString(R.string.attendance_abnormal_not_signin,inTime + "-" + formatTime));
                    viewHolder.tv_attendance_time.setText(spannableString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else if("no_sign_out".equals(list.get(position).type) && !TextUtils.isEmpty(list.get(position).expSignInTime) && !TextUtils.isEmpty(list.get(position).expSignOutTime)){
                //未签退
                String start = list.get(position).expSignInTime;
                String end = list.get(position).expSignOutTime;
                SimpleDateFormat dfs = new SimpleDateFormat("HH:mm");
                try {
                    String outTime = formatter.parseDateTime(end).toString("HH:mm", Locale.getDefault());
                    String inTime = formatter.parseDateTime(start).toString("HH:mm", Locale.getDefault());
                    long between = (dfs.parse(outTime).getTime() - dfs.parse(inTime).getTime());
                    Date halfTime = new Date(dfs.parse(inTime).getTime() + (between / 2));
                    String formatTime = dfs.format(halfTime);
                    // A missed sign-out is shown as the second half of the shift, from the
                    // midpoint to the expected end, using the same midpoint as the missed sign-in
                    // branch.
                    SpannableString spannableString = new SpannableString(ctx.getString(R.string.attendance_abnormal_not_signout,formatTime + "-" + outTime));
                    viewHolder.tv_attendance_time.setText(spannableString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }else if("absence".equals(list.get(position).type)){
                // An absence spans the whole expected shift, from the expected sign-in to the
                // expected sign-out.
                if (!TextUtils.isEmpty(list.get(position).expSignInTime) && !TextUtils.isEmpty(list.get(position).expSignOutTime)) {
                    DateTime startTime = formatter.parseDateTime(list.get(position).expSignInTime);
                    DateTime endTime = formatter.parseDateTime(list.get(position).expSignOutTime);
                    String inTime = startTime.toString("HH:mm", Locale.getDefault());
                    String outTime = endTime.toString("HH:mm", Locale.getDefault());
                    if (!TextUtils.isEmpty(list.get(position).duration + "")) {
                        SpannableString spannableString = new SpannableString(ctx.getString(R.string.attendance_abnormal_absence, inTime + "-" + outTime, list.get(position).duration + ""));
                        spannableString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(android.R.color.holo_red_light)), 16, (list.get(position).duration + "").length()+16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.tv_attendance_time.setText(spannableString);
                    }
                }

            }
            else if("overtime".equals(list.get(position).type)){
                // Overtime runs from the expected sign-out to the actual later sign-out.
                if (!TextUtils.isEmpty(list.get(position).expSignOutTime) && !TextUtils.isEmpty(list.get(position).signOutTime)) {
                    DateTime startTime = formatter.parseDateTime(list.get(position).expSignOutTime);
                    DateTime endTime = formatter.parseDateTime(list.get(position).signOutTime);
                    String inTime = startTime.toString("HH:mm", Locale.getDefault());
                    String outTime = endTime.toString("HH:mm", Locale.getDefault());
                    if (!TextUtils.isEmpty(list.get(position).duration  + "")) {
                        SpannableString spannableString = new SpannableString(ctx.getString(R.string.attendance_abnormal_over_time, inTime + "-" + outTime, list.get(position).duration + ""));
                        spannableString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(android.R.color.holo_red_light)), 16,(list.get(position).duration + "").length()+16 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.tv_attendance_time.setText(spannableString);
                    }
                }

            }else{
                viewHolder.tv_attendance_time.setText("");
            }

            // A listener is set on every bind so that a recycled button opens the record now at
            // this position rather than the one it first showed.
            viewHolder.tv_attendance_handle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, UnusualAttendanceSubmitActivity_.class);
                    // A context that is not an Activity can start an activity only with
                    // FLAG_ACTIVITY_NEW_TASK; the second flag keeps the submission screen out of
                    // the recents list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    Bundle bundle = new Bundle();
                    // The record goes as a Parcelable together with its position and type; the
                    // receiving screen has to read the same keys.
                    bundle.putParcelable("unusualAttendaceDetails",list.get(position));
                    bundle.putInt("position",position);
                    bundle.putString("type",list.get(position).type);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                }
            });
        }
        return convertView;
    }
    /**
     * Holds one row's child views after lookup, and is stored as the view tag so recycled rows can
     * get them back.
     */
    class ViewHolder{
        public TextView tv_attendance_type;
        public TextView tv_attendance_date;
        public TextView tv_attendance_time;
        public TextView tv_attendance_handle;
        public ImageView iv_line;
    }
}
