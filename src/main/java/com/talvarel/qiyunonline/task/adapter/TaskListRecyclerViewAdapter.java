/*
 * Renders processing tasks as cards with a donut progress ring, a category tag, points, start time
 * and a deadline line that depends on status. onBindViewHolder fills the shared fields, then one
 * switch on taskStatus styles the ring and deadline label, and a second switch on the task
 * category tints the tag. The list is fixed at construction. The listener is optional: without it,
 * the forward arrow is hidden and taps do nothing. A tap hands the listener the task at the
 * holder's layout position.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

import org.joda.time.DateTime;

public class TaskListRecyclerViewAdapter extends RecyclerView
        .Adapter<TaskListRecyclerViewAdapter.ViewHolder> {

    private final List<ProcessingTask> mValues;
    private OnListFragmentInteractionListener<ProcessingTask> mListener;

    /**
     * Display-only form: with no listener, rows show no forward arrow and ignore taps.
     */
    public TaskListRecyclerViewAdapter(List<ProcessingTask> items) {
        mValues = items;
    }
    public TaskListRecyclerViewAdapter(List<ProcessingTask> items,
                                OnListFragmentInteractionListener<ProcessingTask> listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Colours and strings resolve against the row's own context, so the adapter stores no
        // context of its own.
        Context context = holder.title.getContext();
        final ProcessingTask item = mValues.get(position);
        holder.title.setText(item.task.name);
        holder.content.setText(item.task.description);
        holder.startTime.setText(TimeUtils.parseDateTime(item.task.beginTime,
                "yyyy-MM-dd HH:mm"));
        holder.gold.setText( String.valueOf(item.point.point));
        holder.category.setText(ProcessingTask.getTaskCategory(context, item.task.category));
        // taskProgress() is scaled to a whole percent by truncation, e.g. 0.456 becomes 45.
        holder.circleProgress.setProgress((int) (item.taskProgress() * 100));
        // Clears any ring text a recycled holder carries before the status switch restyles it.
        holder.circleProgress.setText(null);
        // taskStatus and task.category must be non-null, since a switch on a null String throws
        // NullPointerException; a status outside the three cases leaves the ring and deadline
        // texts as the holder last had them.
        switch (item.taskStatus) {
            case "processing":
                int finishedColor = ContextCompat.getColor(context, R.color.green);
                holder.circleProgress.setFinishedStrokeColor(finishedColor);
                holder.circleProgress.setTextSize(UiUtils.dp2px(context, 16));
                holder.circleProgress.setTextColor(
                        ContextCompat.getColor(context, R.color.textColorPrimary));
                holder.deadlineLabel.setText("期限：");
                DateTime end = TimeUtils.parseDateTime(item.task.endTime);
                // An endTime containing this fixed timestamp is shown as having no deadline; the
                // check runs on the raw string before the parsed value is used.
                if (item.task.endTime.contains("0001-01-01T00:00:00Z")) {
                    holder.deadline.setText(R.string.task_no_deadline);
                } else if (end.isBeforeNow()) {
                    holder.deadline.setText(R.string.task_expired);
                } else {
                    // friendlyTimeBetween turns the time from now to end into text, which is
                    // inserted into task_remain_time.
                    String timeBetween = TimeUtils.friendlyTimeBetween(DateTime.now(), end);
                    SpannableString deadline = new SpannableString(context.
                            getString(R.string.task_remain_time, timeBetween));
                    int dateEnd;
                    // The red span starts at index 2 of the formatted string and covers dateEnd
                    // characters of the interval text: all but its last character when it contains
                    // 天, otherwise all but its last two; e.g. a 5-character text gives spans 2–6
                    // and 2–5 respectively.
                    if (timeBetween.contains("天")) {
                        dateEnd = timeBetween.length() - 1;
                    } else {
                        dateEnd = timeBetween.length() - 2;
                    }
                    deadline.setSpan(new ForegroundColorSpan(Color.RED), 2, 2 + dateEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.deadline.setText(deadline);
                }
                break;
            // Only the finished state writes its own ring text; other states show the default
            // progress text.
            case "finished":
                // finishedColor reuses the declaration from the processing case; all cases of a
                // Java switch share one scope, so here it is only reassigned.
                finishedColor = ContextCompat.getColor(context, R.color.green);
                holder.circleProgress.setFinishedStrokeColor(finishedColor);
                holder.circleProgress.setText("已完成");
                holder.circleProgress.setTextSize(UiUtils.dp2px(context, 10));
                holder.circleProgress.setTextColor(finishedColor);
                holder.deadlineLabel.setText("完成时间：");
                // Shows the item's completion time rather than the task's end time.
                holder.deadline.setText(TimeUtils.parseDateTime(item.finishedTime,
                        "yyyy-MM-dd HH:mm"));
                break;
            case "expired":
                finishedColor = ContextCompat.getColor(context, R.color.task_expired_finished_color);
                holder.circleProgress.setFinishedStrokeColor(finishedColor);
                holder.circleProgress.setTextSize(UiUtils.dp2px(context, 16));
                holder.circleProgress.setTextColor(
                        ContextCompat.getColor(context, R.color.textColorPrimary));
                holder.deadlineLabel.setText("过期时间：");
                // Expired tasks show their original end time as the expiry time.
                holder.deadline.setText(TimeUtils.parseDateTime(item.task.endTime,
                        "yyyy-MM-dd HH:mm"));
                break;
        }

        // team and team_pk share one tint; a category outside these cases leaves the tag tint
        // unchanged.
        switch (item.task.category) {
            case "newbie": // 新手任务
                ViewCompat.setBackgroundTintList(holder.category, ColorStateList
                        .valueOf(ContextCompat.getColor(context, R.color.textColorLink)));
                break;
            case "daily": // 每日任务
                ViewCompat.setBackgroundTintList(holder.category, ColorStateList
                        .valueOf(ContextCompat.getColor(context, R.color.colorAccent)));
                break;
            case "reward": // 悬赏任务
                ViewCompat.setBackgroundTintList(holder.category, ColorStateList
                        .valueOf(Color.parseColor("#F14A3F")));
                break;
            case "team": // 军团任务
                ViewCompat.setBackgroundTintList(holder.category, ColorStateList
                        .valueOf(ContextCompat.getColor(context, android.R.color.holo_purple)));
                break;
            case "team_pk": // 军团大作战
                ViewCompat.setBackgroundTintList(holder.category, ColorStateList
                        .valueOf(ContextCompat.getColor(context, android.R.color.holo_purple)));
                break;
            case "grade": // 任务升级
                ViewCompat.setBackgroundTintList(holder.category, ColorStateList
                        .valueOf(ContextCompat.getColor(context, R.color.yellow)));
                break;
        }
        // The forward arrow marks the row as tappable, so it shows only when a listener is set.
        if (mListener == null) {
            holder.forward.setVisibility(View.GONE);
        } else {
            holder.forward.setVisibility(View.VISIBLE);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Uses the layout position at tap time to fetch the current item.
                    mListener.onListFragmentInteraction(holder.getLayoutPosition(),
                            mValues.get(holder.getLayoutPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        DonutProgress circleProgress;
        TextView title, content, startTime, deadline, deadlineLabel, gold, category;
        ImageView forward;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            circleProgress = (DonutProgress) view.findViewById(R.id.circleProgress);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            startTime = (TextView) view.findViewById(R.id.start_time);
            deadline = (TextView) view.findViewById(R.id.deadline);
            deadlineLabel = (TextView) view.findViewById(R.id.deadlineLabel);
            gold = (TextView) view.findViewById(R.id.gold);
            category = (TextView) view.findViewById(R.id.category);
            forward = (ImageView) view.findViewById(R.id.forward);
        }

    }
}
