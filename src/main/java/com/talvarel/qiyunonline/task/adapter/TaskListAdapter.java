/*
 * Shows tasks as rows of creator avatar and name, title, due date and a status badge, and reports
 * a tapped row's task uuid to the item listener. setData swaps the list and redraws all rows.
 * onBindViewHolder reads the current list at each position, and the click handler reads it again
 * at tap time.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.TaskDetail;
import com.talvarel.qiyunonline.task.ui.TaskListFragment;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {

    private Context ctx;
    private List<TaskDetail> list;
    private String taskType;
    private TaskListFragment.OnListFragmentItemListener mListener;
    /**
     * Parser for ISO-8601 without milliseconds; a dueDate that does not match makes parseDateTime
     * throw IllegalArgumentException.
     */
    DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

    public TaskListAdapter(Context ctx, List<TaskDetail> list, String taskType,
                           TaskListFragment.OnListFragmentItemListener listener) {
        this.ctx = ctx;
        this.list = list;
        mListener = listener;
        this.taskType = taskType;
    }

    public void setData(List<TaskDetail> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(ctx, R.layout.item_task_list, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (list != null && list.size() > 0) {
            UiUtils.setAvatar(ctx, list.get(position).createdBy, viewHolder.ivPortrait,
                    list.get(position).creatorName);
            // Null or empty names and titles become an empty string, so a recycled row never keeps
            // the previous task's text.
            viewHolder.tvName.setText(TextUtils.isEmpty(list.get(position).creatorName) ? ""
                    : list.get(position).creatorName);
            viewHolder.tvTitle.setText(TextUtils.isEmpty(list.get(position).title) ? ""
                    : list.get(position).title);
            if (!TextUtils.isEmpty(list.get(position).dueDate)) {
                // The parsed value is re-rendered as a plain year-month-day string in the default
                // locale, dropping the time part.
                DateTime dateTime = formatter.parseDateTime(list.get(position).dueDate);
                String date = dateTime.toString("yyyy-MM-dd", Locale.getDefault());
                viewHolder.tvTime.setText(date);
            }
            // Only processing and finished get a badge; any other status hides the badge.
            if ("processing".equals(list.get(position).status)) {
                viewHolder.status.setVisibility(View.VISIBLE);
                // Tint, text and text colour are set in each branch because a recycled badge keeps
                // the previous row's styling.
                ViewCompat.setBackgroundTintList(viewHolder.status, ColorStateList.valueOf(Color
                        .parseColor("#ECECEC")));
                viewHolder.status.setText("待完成");
                viewHolder.status.setTextColor(Color.parseColor("#9B9B9B"));
            } else if ("finished".equals(list.get(position).status)) {
                viewHolder.status.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(viewHolder.status, ColorStateList.valueOf(Color
                        .parseColor("#F4682A")));
                viewHolder.status.setText("已完成");
                viewHolder.status.setTextColor(ContextCompat.getColor(ctx, R.color.white));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
                // badge line up.
                viewHolder.status.setVisibility(View.INVISIBLE);
            }
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored when there is no listener or the row has no adapter
                    // position; the uuid comes from the list at tap time.
                    if (mListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.OnListFragmentItem(list.get(viewHolder.getAdapterPosition()).uuid);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is just the list size, with no header or footer rows.
        return list.size();
    }

    /**
     * Holds the row's views so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPortrait;
        public TextView tvName;
        public TextView tvTime;
        public TextView status;
        public TextView tvTitle;
        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ivPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
