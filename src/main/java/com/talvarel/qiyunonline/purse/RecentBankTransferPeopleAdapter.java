/*
 * Shows recent transfer recipients as rows with avatar and user name, and filters them by a
 * substring of the name or of its pinyin spelling. Two lists are kept: the inherited items list
 * drives getView, and internalList holds the full set the filter searches. setItems replaces both
 * lists, while filter results replace only items and then trigger a refresh, so an empty
 * constraint brings back the whole set. Pinyin is configured with a surname dictionary only by the
 * no-argument constructor.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.RecentTransferPeople;
import com.talvarel.qiyunonline.ui.MyBaseAdapter;
import com.talvarel.qiyunonline.utils.PolyphoneSurnameDict;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentBankTransferPeopleAdapter extends MyBaseAdapter<RecentTransferPeople> implements Filterable {

    /**
     * Created on the first getFilter call and reused after that.
     */
    private Filter filter;

    /**
     * Divider inset in pixels, read from resources on first use; zero means it has not been read
     * yet.
     */
    private int paddingLeft;

    /**
     * Unfiltered source list that the filter always reads from; it is the caller's list reference,
     * not a copy.
     */
    private List<RecentTransferPeople> internalList;

    /**
     * Uses the caller's list both as the adapter items and as the filter source; this constructor
     * does not configure Pinyin.
     */
    public RecentBankTransferPeopleAdapter(List<RecentTransferPeople> items) {
        super(items);
        this.internalList = items;
    }

    /**
     * Starts with an empty filter source and registers PolyphoneSurnameDict with Pinyin before any
     * name is converted.
     */
    public RecentBankTransferPeopleAdapter() {
        internalList = new ArrayList<>();
        Pinyin.init(Pinyin.newConfig().with(new PolyphoneSurnameDict()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_recent_bank_transfer, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RecentTransferPeople recentTransferPeople = items.get(position);
        UiUtils.setAvatar(context, recentTransferPeople.toUserId, vh.avatar, recentTransferPeople.toUser.getUserName());
        vh.name.setText(recentTransferPeople.toUser.getUserName());
        // The last row's divider has no inset; every other row's divider is inset by the
        // horizontal activity margin.
        if (position == items.size() - 1) {
            vh.divider.setPadding(0, 0, 0, 0);
        } else {
            if (paddingLeft == 0) {
                paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            }
            vh.divider.setPadding(paddingLeft, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new UserFilter();
        }
        return filter;
    }

    @Override
    public void setItems(List<RecentTransferPeople> recentTransferPeopleList) {
        super.setItems(recentTransferPeopleList);
        internalList = recentTransferPeopleList;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        View divider;

        public ViewHolder(View convertView) {
            avatar = (ImageView) convertView.findViewById(R.id.avatar);
            name = (TextView) convertView.findViewById(R.id.name);
            divider = convertView.findViewById(R.id.divider);
        }
    }

    private class UserFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (TextUtils.isEmpty(constraint)) {
                results.values = internalList;
                results.count = internalList.size();
            } else {
                List<RecentTransferPeople> objects = new ArrayList<>();
                for (RecentTransferPeople u : internalList) {
                    if (u.toUser.getUserName().contains(constraint)
                            || Pinyin.toPinyin(u.toUser.getUserName(), " ").contains(constraint)) {
                        objects.add(u);
                    }
                }

                results.values = objects;
                results.count = objects.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps the displayed list, so positions in getView refer to
            // the filtered results.
            items = (List<RecentTransferPeople>) results.values;
            notifyDataSetChanged();
        }
    }
}
