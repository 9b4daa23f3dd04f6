/*
 * Shows picked users as RecyclerView rows, optionally followed by one "add" footer row, and caps
 * the visible rows at maxDisplayNumber when that is non-zero. getItemCount and isFooter together
 * fix the layout: users fill the first rows, and the footer, when shown, sits at index
 * users.size(). onCreateViewHolder picks one of two layouts through getItemViewType and saves the
 * parent's context for onBindViewHolder to use. Tapping a remove icon deletes that user from the
 * shared list and notifies the view, and tapping any row reports its position to the listener.
 */
package com.talvarel.qiyunonline.approval.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

public class PickApproversAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, and then no row click handler is attached.
     */
    private OnListFragmentInteractionListener<User> listener;
    /**
     * Held by reference and changed in place by remove clicks, so getUsers returns the same list
     * with those edits.
     */
    private List<User> users;
    /**
     * When true, shows the footer, the arrow and a working remove icon on each user row.
     */
    private boolean showAdd = true;
    /**
     * Set in every onCreateViewHolder call, which always runs before onBindViewHolder uses it.
     */
    private Context context;
    /**
     * Zero means no cap on the number of rows.
     */
    private int maxDisplayNumber;
    /**
     * User rows get the default type from super, which is 0.
     */
    private static final int VIEW_TYPE_FOOTER = 1;

    public PickApproversAdapter(List<User> users, int number, OnListFragmentInteractionListener<User> listener) {
        this.listener = listener;
        this.users = users;
        maxDisplayNumber = number;

    }

    /**
     * Does not notify the adapter, so rows change only on the next refresh.
     */
    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_pick_member, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            holder = new ViewHolder(View.inflate(context, R.layout.item_pick_approvers, null));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : super.getItemViewType(position);
    }

    /**
     * With a cap of 3 and showAdd true, two users put the footer at position 2, while three or
     * more users give no footer.
     */
    public boolean isFooter(int position) {
        boolean footer;
        if (!showAdd) {
            footer = false;
        } else {

            if (maxDisplayNumber == 0) {
                if (position == users.size())
                    footer = true;
                else
                    footer = false;
            } else {
                // At or over the cap, every row is a user.
                if (users.size() >= maxDisplayNumber) {
                    footer = false;
                } else {
                    if (position == users.size())
                        footer = true;
                    else
                        footer = false;
                }
            }
        }

        return footer;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Safe to index here because the footer is the only row at users.size(), and capped
            // counts keep positions below it.
            User currentUser = users.get(position);
            UiUtils.setAvatar(context, currentUser.getUserId(), viewHolder.mPortrait, currentUser.getUserName());

            viewHolder.mRemove.setVisibility(View.VISIBLE);

            viewHolder.mName.setText(currentUser.getUserName());
            if (showAdd) {
                viewHolder.mArrow.setVisibility(View.VISIBLE);
                viewHolder.mRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-read at click time because earlier removals shift rows; NO_POSITION
                        // means the row is no longer laid out.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // Taken before removal so the count afterwards can be compared; with a cap
                        // of 3 and 5 users both counts are 3.
                        int count = getItemCount();
                        users.remove(position);
                        notifyItemRemoved(position);
                        // At the cap the footer or a hidden user takes the last row back.
                        if (getItemCount() == count) notifyItemInserted(count - 1);
                    }
                });
            } else {
                viewHolder.mArrow.setVisibility(View.GONE);
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Loads the footer's add icon without a fade animation.
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.ic_approver_add)
                    .dontAnimate()
                    .into(footerViewHolder.pickMember);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes only the position with a null item, so the listener must look up
                        // the user itself.
                        listener.onListFragmentInteraction(holder.getAdapterPosition(), null);
                    }
                }
            });
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public int getItemCount() {
        if (maxDisplayNumber == 0) {
            return showAdd ? users.size() + 1 : users.size();
        } else {
            // With a cap of 3: one user and showAdd give 2 rows, three users give 3 rows, and five
            // users without showAdd give 3 rows.
            return showAdd ? users.size() >= maxDisplayNumber ? maxDisplayNumber : users.size() + 1
                    : users.size() >= maxDisplayNumber ? maxDisplayNumber : users.size();
        }
    }


    /**
     * Holds the views of one user row, found by id once per inflation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mRemove;
        ImageView mArrow;
        ImageView mPortrait;
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mRemove = (ImageView) itemView.findViewById(R.id.iv_remove);
            mArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Holds the footer's add image, found under iv_pick_file.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ImageView pickMember;

        public FooterViewHolder(View itemView) {
            super(itemView);
            pickMember = (ImageView) itemView.findViewById(R.id.iv_pick_file);
        }
    }
}
