/*
 * Shows ProcessingTask.SubTask rows read-only, reusing TaskSubmitAdapter's ViewHolder with the
 * sub-task submit layout. Each row shows the subtask name and the signed-in user's avatar, is
 * disabled, and is checked only if its uuid equals subTaskId.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

public class SubTaskFinishedAdapter extends RecyclerView.Adapter<TaskSubmitAdapter.ViewHolder> {

    List<ProcessingTask.SubTask> dataSet;
    /**
     * Uuid of the one subtask to show as checked; if nothing matches, every row is unchecked.
     */
    private String subTaskId;
    private String userId;

    public SubTaskFinishedAdapter(List<ProcessingTask.SubTask> list, String subTaskId) {
        dataSet = list;
        this.subTaskId = subTaskId;
    }

    @Override
    public TaskSubmitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_sub_task_submit, parent, false);
        // Read at holder creation and used when binding, which always happens after creation.
        userId = Token.getToken(parent.getContext()).userId;
        return new TaskSubmitAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskSubmitAdapter.ViewHolder holder, int position) {
        ProcessingTask.SubTask subTask = dataSet.get(position);
        holder.taskName.setText(subTask.name);
        UiUtils.setAvatar(holder.avatar.getContext(), userId, holder.avatar, subTask.name);
        // Disabled so the row cannot be toggled; the checked state is set in both branches so a
        // recycled row never keeps an earlier check.
        holder.rootView.setEnabled(false);
        // The subtask's uuid must be non-null, since equals is called on it.
        if (subTask.uuid.equals(subTaskId)) {
            holder.rootView.setChecked(true, false);
        } else {
            holder.rootView.setChecked(false, false);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
