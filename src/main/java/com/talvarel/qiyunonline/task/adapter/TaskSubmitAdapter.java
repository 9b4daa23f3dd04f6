/*
 * Lists sub-tasks as checkable rows for submission and tracks which positions are checked in a
 * SparseBooleanArray keyed by list position. Finished sub-tasks are marked checked and disabled
 * when they bind. With isOrdered set, a check change spreads: checking a row checks every row
 * above it, and unchecking one unchecks every row below it. getSelectedPosition reads the checked
 * positions back in ascending order.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.CheckableRelativeLayout;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskSubmitAdapter extends RecyclerView.Adapter<TaskSubmitAdapter.ViewHolder> {

    private String userId;
    List<ProcessingTask.SubTask> dataSet;
    boolean isOrdered;
    /**
     * Keyed by list position, so it stays meaningful only while dataSet is not reordered; entries
     * set to false stay in the array.
     */
    SparseBooleanArray selectedPosition = new SparseBooleanArray();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckableRelativeLayout rootView;
        ImageView avatar;
        TextView taskName;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = ((CheckableRelativeLayout) itemView.findViewById(R.id.rootView));
            avatar = ((ImageView) itemView.findViewById(R.id.avatar));
            taskName = ((TextView) itemView.findViewById(R.id.task_name));
        }
    }

    public TaskSubmitAdapter(List<ProcessingTask.SubTask> dataSet, boolean isOrdered) {
        this.dataSet = dataSet;
        this.isOrdered = isOrdered;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_sub_task_submit, parent, false);
        // Every row's avatar uses the signed-in user's id, which is read from the token whenever a
        // holder is created.
        userId = Token.getToken(parent.getContext()).userId;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ProcessingTask.SubTask item = dataSet.get(position);
        holder.taskName.setText(item.name);
        UiUtils.setAvatar(holder.avatar.getContext(), userId, holder.avatar, item.name);
        if ("finished".equals(item.status)) {
            // A finished sub-task is forced back to checked each time it binds, so it stays in the
            // selection even if a propagated change set it false.
            selectedPosition.put(position, true);
            holder.rootView.setEnabled(false);
        } else {
            holder.rootView.setEnabled(true);
        }
        // Positions that are absent read as false, so rows nobody has touched bind unchecked.
        holder.rootView.setChecked(selectedPosition.get(position), false);

        holder.rootView.setOnCheckedChangeListener(new CheckableRelativeLayout
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Checkable checkable, boolean isChecked) {
                selectedPosition.put(holder.getAdapterPosition(), isChecked);
                if (isOrdered) {
                            /* 如果有序,被选中就要吧前面的都选中
                            如果无序,就只选中自己*/
                    if (isChecked) {
                        // Ordered example: checking row 3 also marks rows 0–2; unchecking row 3
                        // clears rows 4 through the end.
                        for (int i = 0; i < holder.getAdapterPosition(); i++) {
                            selectedPosition.put(i, true);
                        }
                    } else {
                        for (int i = holder.getAdapterPosition() + 1; i < dataSet.size(); i++) {
                            selectedPosition.put(i, false);
                        }
                    }
                }
                // Rebinds every row so the propagated checks show on screen.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public List<Integer> getSelectedPosition() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < selectedPosition.size(); i++) {
            if (selectedPosition.valueAt(i)) {
                list.add(selectedPosition.keyAt(i));
            }
        }
        // Returns the keys of true entries in ascending order, e.g. {0:true, 1:false, 3:true}
        // gives [0, 3].
        Collections.sort(list);
        return list;
    }
}
