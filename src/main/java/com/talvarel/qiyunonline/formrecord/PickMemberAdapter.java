/*
 * Grid adapter for picked members that keeps a trailing "add" cell, lastAddItem, inside mValues
 * itself. The add cell is a sentinel User recognised by reference. add and remove keep it present
 * only while the member count stays under maxDisplayNumber. The remove icon of a member cell calls
 * remove and then notifyDataSetChanged, so the grid redraws with the add cell restored when
 * needed.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class PickMemberAdapter extends BaseAdapter {
    /**
     * Item id reported for the add cell; member cells report their position instead.
     */
    public static final int ITEM_ADD = -1;

    onRemoveClickListener listener;
    private CompositeSubscription subscription = new CompositeSubscription();

    List<User> mValues = new ArrayList<>();
    /**
     * Compared with == in isEmpty, getItemId and getView, so only this exact instance is treated
     * as the add cell.
     */
    public final User lastAddItem = new User();
    private final int maxDisplayNumber;

    /**
     * The list starts holding only the add cell, which makes isEmpty true before any member is
     * added.
     */
    public PickMemberAdapter(int maxDisplayNumber) {
        mValues.add(lastAddItem);
        this.maxDisplayNumber = maxDisplayNumber;
    }

    /**
     * add member into {@link PickMemberAdapter}
     *
     * @param user added member
     */
    public void add(User user) {
        // Inserts at size - 1, in front of the add cell while it is present. With maxDisplayNumber
        // 3: [+] becomes [u1,+], then [u1,u2,+], then [u1,u2,u3,+], which has size 4 > 3, so the
        // add cell is dropped and the list becomes [u1,u2,u3].
        mValues.add(mValues.size() - 1, user);
        if (mValues.size() > maxDisplayNumber) {
            mValues.remove(lastAddItem);
        }
    }

    /**
     * remove select member from {@link PickMemberAdapter}
     *
     * @param position removed member's position
     * @return removed member
     */
    public User remove(int position) {
        User user = mValues.remove(position);
        // With maxDisplayNumber 3, removing position 0 from [u1,u2,u3] leaves size 2 < 3, so the
        // add cell is appended again: [u2,u3,+]. The contains check stops it from being added a
        // second time.
        if (mValues.size() < maxDisplayNumber) {
            if (!mValues.contains(lastAddItem)) {
                mValues.add(lastAddItem);
            }
        }
        return user;
    }

    @Override
    public boolean isEmpty() {
        // A list that holds members but no add cell is not empty, and neither is one with members
        // plus the add cell.
        return mValues.size() == 1 && mValues.get(0) == lastAddItem;
    }

    /**
     * all value in {@link PickMemberAdapter}
     *
     * @return mValues, the backing list, which also holds {@link #lastAddItem} while it is shown
     */
    public List<User> getValues() {
        return mValues;
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public User getItem(int position) {
        return mValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mValues.get(position) == lastAddItem ? ITEM_ADD : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;

        // Views are inflated once and then reused, with their child views cached in a ViewHolder
        // stored as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_pick_member, parent, false);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.mRemove = (ImageView) convertView.findViewById(R.id.iv_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A view is only filled in when position equals the parent's current child count;
        // otherwise the recycled view is returned as it is.
        if (position == parent.getChildCount()) {
            if (mValues.get(position) != lastAddItem) {
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(mValues.get(position).getUserName());
                UiUtils.setAvatar(context, mValues.get(position).getUserId(), holder.mPortrait, mValues.get(position).getUserName());
                holder.mRemove.setVisibility(View.VISIBLE);
                holder.mRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position was captured when this view was bound, so the click removes
                        // whatever member sits at that index at click time.
                        PickMemberAdapter.this.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.mRemove.setVisibility(View.INVISIBLE);
                holder.mName.setVisibility(View.INVISIBLE);
                Glide.with(context).load(R.drawable.ic_add_round).into(holder.mPortrait);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mName;
        ImageView mPortrait;
        ImageView mRemove;
    }

    public interface onRemoveClickListener {
        void onRemoveClick(int position);
    }
}
