/*
 * Renders each User found by a contact search as one row of the members layout. Recycled rows are
 * reused through a ContactViewHolder kept in the view's tag, and each row is filled with the
 * user's name, avatar and position.
 */
package com.talvarel.qiyunonline.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contact.view.ContactViewHolder;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.MyBaseAdapter;
import com.talvarel.qiyunonline.utils.UiUtils;

/**
 * 搜索联系人结果
 * 集合类的索引从0开始
 */

public class SearchContactsAdapter extends MyBaseAdapter<User> {

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        User user = items.get(position);
        ContactViewHolder holder;
        // A new row is inflated only when there is no recycled view to reuse. The holder is then
        // stored as the view's tag, so later calls for that row skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_members, parent, false);
            holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        holder.name.setText(user.getUserName());
        UiUtils.setAvatar(parent.getContext(), user.getUserId(), holder.avatar, user.getUserName());
        holder.position.setText(user.getPosition());
        holder.checkBox.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        return convertView;
    }
}
