/*
 * Shows picked members as grid cells in a RecyclerView, optionally followed by one add cell (the
 * footer). getItemCount and isFooter both read mValues, maxDisplayNumber and showFooter to decide
 * how many cells exist and whether the last one is the add cell. onCreateViewHolder and
 * onBindViewHolder then inflate and fill a member cell or the add cell by view type. While the
 * footer is shown, each member cell also gets a remove button that deletes from the shared list
 * and notifies the RecyclerView. A listener set through setOnItemClickListener is attached to
 * every cell bound after it is set.
 */
package com.talvarel.qiyunonline.contact.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.RecyclerItemClickListener;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

public class PickMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_FOOTER = 1;
    private List<User> mValues;
    /**
     * Zero means no limit; otherwise this caps the total number of cells, add cell included, so
     * with a limit of 3 and five members only the first three members appear and there is no add
     * cell.
     */
    private int maxDisplayNumber;
    /**
     * Controls both the add cell and the remove buttons on member cells.
     */
    private boolean showFooter = true;
    private RecyclerItemClickListener.OnItemClickListener onItemClickListener;

    public PickMemberAdapter(List<User> values,int maxDisplayNumber) {
        this.maxDisplayNumber = maxDisplayNumber;
        mValues = values;
    }

    public PickMemberAdapter(List<User> values){
        this(values,0);
    }


    @Override
    public int getItemViewType(int position) {
        // Every other position gets the default view type, which onCreateViewHolder treats as a
        // member cell.
        return isFooter(position) ? VIEW_TYPE_FOOTER : super.getItemViewType(position);
    }

    // The footer sits right after the last member, and only while the display limit is not reached.
    public boolean isFooter(int position) {
        boolean ret = true;
        if (!showFooter){
            ret = false;
        }else if (maxDisplayNumber == 0){
            // With no limit and three members, position 3 is the add cell.
            ret = position == mValues.size();
        }else {
            // With a limit of 4, three members make position 3 the add cell; four or more members
            // leave no add cell.
            ret = mValues.size() < maxDisplayNumber && position == mValues.size();
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_pick_member, parent, false);
            holder = new FooterViewHolder(view);
        }else {
            holder = new ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.grid_item_pick_member, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The display name is looked up by user id within the stored token's tenant on every
            // bind, then written back into the User so the avatar call below, and any other reader
            // of the shared list, gets the same name.
            Token token = Token.getToken(viewHolder.tvName.getContext());
            String name = UserDataSource.getUserNameById(viewHolder.tvName.getContext(),token.tenantId,mValues.get(position).getUserId());
            mValues.get(position).setUserName(name);
            viewHolder.tvName.setText(name);
            UiUtils.setAvatar(holder.itemView.getContext(),
                    mValues.get(position).getUserId(),
                    viewHolder.ivPortrait,
                    mValues.get(position).getUserName());
            if (showFooter) {
                viewHolder.ivRemove.setVisibility(View.VISIBLE);
                viewHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than captured at bind time,
                        // because earlier removals shift the cells; NO_POSITION means the holder
                        // is no longer attached to a valid position.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The count is taken before removing so the comparison after it can tell
                        // whether the total stayed capped. For example, with a limit of 3, footer
                        // on and three members, the count stays 3 after one removal (two members
                        // plus the add cell), so cell 2 is reported as inserted.
                        int count = getItemCount();
                        mValues.remove(position);
                        notifyItemRemoved(position);
                        // At the limit the footer or a hidden member takes the last cell back.
                        if (getItemCount() == count) notifyItemInserted(count - 1);
                    }
                });
            }else {
                viewHolder.ivRemove.setVisibility(View.GONE);
            }
        } else {
            // Any holder that is not a member cell is the add cell.
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.ic_approver_add)
                    .dontAnimate()
                    .into(footerViewHolder.pickFile);
        }

        if(onItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position may be the add cell's, so isFooter lets the listener tell it
                    // apart from a member.
                    onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, with no limit, five members and the footer on, there are 6 cells. With a
        // limit of 4 and five members there are 4 cells either way. With a limit of 4 and two
        // members there are 3 cells with the footer and 2 without.
        return maxDisplayNumber == 0
                ? (showFooter ? mValues.size() + 1 : mValues.size())
                : (showFooter ? (mValues.size() >= maxDisplayNumber ? maxDisplayNumber : mValues.size() + 1) :
                (mValues.size() >= maxDisplayNumber ? maxDisplayNumber : mValues.size()));
    }

    /**
     * Looks up the name, portrait and remove views of a member cell once, when the holder is
     * created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivPortrait, ivRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            ivRemove = (ImageView) itemView.findViewById(R.id.iv_remove);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView pickFile;

        public FooterViewHolder(View itemView) {
            super(itemView);
            pickFile = (ImageView) itemView.findViewById(R.id.iv_pick_file);
        }
    }

    public void setOnItemClickListener(RecyclerItemClickListener.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * No change notification is sent here, so cells already on screen keep their old add cell and
     * remove-button state until the adapter is refreshed.
     */
    public void setShowFooter(boolean isChannelCreator) {
        showFooter = isChannelCreator;
    }
}
