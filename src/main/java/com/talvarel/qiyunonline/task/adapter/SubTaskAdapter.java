/*
 * Shows a list of SubTask rows, optionally followed by one footer row holding a commit button.
 * getItemViewType sends the footer position to a footer layout, quantitative or finished subtasks
 * to a finished layout, and all others to an unfinished layout. onCreateViewHolder inflates the
 * matching layout and caches the current Token, which binding then uses for the avatar.
 * onBindViewHolder sets the title and a status text, color and icon, and for finished rows also
 * the remark, time and attachment count. Row clicks pass the position and item to the listener,
 * while a footer click passes a null item.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

public class SubTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference; positions from 0 to items.size() - 1 index into it directly.
     */
    List<SubTask> items;
    /**
     * When true, one extra row is added after the items and acts as the footer.
     */
    boolean showFooter;
    OnListFragmentInteractionListener<SubTask> listener;

    /**
     * View-type codes returned by getItemViewType and used by onCreateViewHolder to choose a
     * layout.
     */
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_TASK_FINISHED = 2;
    public static final int VIEW_TYPE_TASK_UNFINISHED = 3;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; RecyclerView always creates a holder
     * before binding it.
     */
    private Token token;

    public SubTaskAdapter(List<SubTask> items,
                          boolean showFooter,
                          OnListFragmentInteractionListener<SubTask> listener) {
        this.items = items;
        this.listener = listener;
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with the footer give 4 rows, with the footer at position 3.
        return showFooter ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer can sit at items.size(); without the footer, position never reaches that
        // value.
        if (position == items.size()) {
            return VIEW_TYPE_FOOTER;
        } else {
            // Quantitative subtasks always use the finished layout, whatever their status. The
            // constants come first so a null type or status does not throw.
            if ("quantitative".equals(items.get(position).type) || "finished".equals(items.get(position).status)) {
                return VIEW_TYPE_TASK_FINISHED;
            } else {
                return VIEW_TYPE_TASK_UNFINISHED;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Refreshed on every holder creation, so binds use the token as it was read most recently.
        token = Token.getToken(parent.getContext());
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_commit_task, parent, false);
            holder = new FooterViewHolder(view);
            return holder;
        }
        //定量归类为已完成
        else if (viewType == VIEW_TYPE_TASK_FINISHED) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_task_finished, parent, false);
            holder = new TaskFinishedHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_task_item_unfinished, parent, false);
            holder = new TaskUnfinishedHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Context context = viewHolder.itemView.getContext();
        // TaskFinishedHolder extends TaskUnfinishedHolder, so both task layouts take this branch,
        // and only the footer reaches the else branch.
        if (viewHolder instanceof TaskUnfinishedHolder) {
            final TaskUnfinishedHolder holder = (TaskUnfinishedHolder) viewHolder;
            SubTask item = items.get(position);
            // The avatar always shows the signed-in user from the cached token, not anything from
            // the item.
            UiUtils.setAvatar(context, token.userId, holder.avatar, token.userName);
            holder.title.setText(item.name);
            // For quantitative subtasks the status is already display text; it is shown as-is and
            // matched against the localized reviewing and reject strings, and any other value gets
            // the passed style.
            if ("quantitative".equals(item.type)) {
                holder.state.setText(item.status);

                if (holder.state.getContext().getString(R.string.task_reviewing).equals(item.status)) {
                    holder.state.setTextColor(ContextCompat.getColor(context, R.color.chocolate));
                    holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_task_reviewing, 0, 0, 0);
                } else if (holder.state.getContext().getString(R.string.task_reject).equals(item.status)) {
                    holder.state.setTextColor(ContextCompat.getColor(context, R.color.red));
                    holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_rejected, 0, 0, 0);
                } else {
                    holder.state.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_passed, 0, 0, 0);
                }
            } else {
                // Other subtasks carry a status code that is mapped to text, color and icon. The
                // status must be non-null here, because a switch on a null String throws
                // NullPointerException.
                switch (item.status) {
                    case "processing":
                        holder.state.setText(R.string.task_doing);
                        holder.state.setTextColor(Color.parseColor("#F14A3F"));
                        holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting_confirmed, 0, 0, 0);
                        break;
                    // A rejected subtask is shown the same way as one in progress.
                    case "rejected":
                        holder.state.setText(R.string.task_doing);
                        holder.state.setTextColor(Color.parseColor("#F14A3F"));
                        holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting_confirmed, 0, 0, 0);
                        break;
                    case "expired":
                        holder.state.setText(R.string.task_expired);
                        holder.state.setTextColor(Color.parseColor("#A5A8B9"));
                        holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting_process, 0, 0, 0);
                        break;
                    case "finished":
                        holder.state.setText(R.string.task_done);
                        holder.state.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                        holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_passed, 0, 0, 0);
                        break;
                    case "unfinished":
                        holder.state.setTextColor(Color.parseColor("#A5A8B9"));
                        holder.state.setText(R.string.task_unfinished);
                        holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting_process, 0, 0, 0);
                        break;
                    case "reviewing":
                        holder.state.setTextColor(Color.parseColor("#D2691E"));
                        holder.state.setText(R.string.task_reviewing);
                        holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_task_reviewing, 0, 0, 0);
                        break;
                    // Any unrecognised code is shown as unknown in grey.
                    default:
                        holder.state.setText(R.string.unknown);
                        holder.state.setTextColor(Color.parseColor("#A5A8B9"));
                        holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_waiting_process, 0, 0, 0);
                        break;
                }
            }
            // Only rows inflated from the finished layout have the remark, time and attachment
            // views.
            if (viewHolder instanceof TaskFinishedHolder) {
                TaskFinishedHolder taskFinishedHolder = (TaskFinishedHolder) viewHolder;
                // An empty or null description falls back to a fixed no-remark text.
                taskFinishedHolder.remark.setText(String.format("备注：%s", !TextUtils.isEmpty(item.description) ? item.description : "无备注"));
                taskFinishedHolder.time.setText(String.format("时间：%s", TimeUtils.parseDateTime(item.time, "yyyy-MM-dd HH:mm:ss")));
                // A null attachment list counts as 0 attachments.
                int i = item.attachments != null ? item.attachments.size() : 0;
                taskFinishedHolder.attachments.setText(String.format("附件：%s个附件", i));
            }

            holder.border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects changes to the list made
                    // after binding.
                    if (listener != null) listener.onListFragmentInteraction(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()));
                }
            });

        } else {
            // Any holder that is not a task holder must be the footer, because onCreateViewHolder
            // creates only these three types.
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null item tells the listener this was a commit click and not a row
                    // click.
                    listener.onListFragmentInteraction(footerViewHolder.getAdapterPosition(), null);
                }
            });
        }
    }

    /**
     * Holder for unfinished rows and base class of the finished holder, so binding treats both
     * alike for the shared views.
     */
    private static class TaskUnfinishedHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView title;
        TextView state;
        View border;

        public TaskUnfinishedHolder(View itemView) {
            super(itemView);
            border = itemView.findViewById(R.id.border);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            title = (TextView) itemView.findViewById(R.id.title);
            state = (TextView) itemView.findViewById(R.id.state);

        }

    }

    /**
     * Adds the remark, time and attachment views found only in the finished layout.
     */
    private static class TaskFinishedHolder extends TaskUnfinishedHolder {
        TextView remark;
        TextView time;
        TextView attachments;

        public TaskFinishedHolder(View itemView) {
            super(itemView);
            remark = (TextView) itemView.findViewById(R.id.remark);
            attachments = (TextView) itemView.findViewById(R.id.attachment);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        View commit;

        public FooterViewHolder(View itemView) {
            super(itemView);
            commit = itemView.findViewById(R.id.commit_task);

        }
    }

    /**
     * Plain data holder. The type value quantitative and the status string decide both the layout
     * and how the status text is built.
     */
    public static class SubTask {
        public String uuid;
        public String type;
        public List<Attachment> attachments;
        public String name;
        public String description;
        public String time;
        public String status;

        public SubTask(String uuid, String type, String name, String description, String time, List<Attachment> attachments, String status) {
            this.uuid = uuid;
            this.type = type;
            this.name = name;
            this.description = description;
            this.time = time;
            this.attachments = attachments;
            this.status = status;
        }

    }
}
