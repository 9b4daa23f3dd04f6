/*
 * Narrows a fixed user list by substring for a MyBaseAdapter. performFiltering matches the
 * constraint against name, pinyin and mobile, and publishResults hands the resulting list to the
 * adapter and refreshes it.
 */
package com.talvarel.qiyunonline.contact.view;

import android.text.TextUtils;
import android.widget.Filter;

import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserFilter extends Filter {

    private List<User> origin;
    private MyBaseAdapter<User> adapter;

    public UserFilter(List<User> users, MyBaseAdapter<User> adapter) {
        this.origin = users;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        if (TextUtils.isEmpty(constraint)){
            // An empty or null constraint returns the original list object itself, not a copy.
            filterResults.values = origin;
            filterResults.count = origin.size();
            return filterResults;
        }

        List<User> result = new ArrayList<>();
        for (User user : origin) {
            // The match is a case-sensitive contains, and a user matching in several fields is
            // still added only once.
            if (user.getUserName().contains(constraint) ||
                    user.getPinyin().contains(constraint) ||
                    user.getMobile().contains(constraint)) {
                result.add(user);
            }
        }
        filterResults.values = result;
        filterResults.count = result.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setItems((List<User>) results.values);
        adapter.notifyDataSetChanged();
    }
}
