/*
 * List adapter for users. It shows a letter header above the first row of each initial-letter
 * group and hides the divider under the last row of a group. Initials come from each user's stored
 * pinyin, or else from pinyin made from the name, or else '#'. Grouping only compares neighbouring
 * rows, so the items are expected to arrive sorted by pinyin. It also supplies sections "#" and A
 * to Z for fast scrolling, and a UserFilter over its items for searching.
 */
package com.talvarel.qiyunonline.contact;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contact.view.ContactViewHolder;
import com.talvarel.qiyunonline.contact.view.UserFilter;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.ui.MyBaseAdapter;
import com.talvarel.qiyunonline.utils.PolyphoneSurnameDict;
import com.talvarel.qiyunonline.utils.UiUtils;

/**
 * description:企业通讯录adapter
 */
public class EnterpriseContactsAdapter extends MyBaseAdapter<User>
        implements SectionIndexer, Filterable {
    /**
     * Section 0, '#', collects initials that are not letters. Sections 1 to 26 map to A to Z.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private boolean showCheckBox;

    public EnterpriseContactsAdapter(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // Sets up the Pinyin converter with the PolyphoneSurnameDict dictionary before any name is
        // converted.
        Pinyin.init(Pinyin.newConfig().with(new PolyphoneSurnameDict()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User item = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_contacts, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(item.getUserName());
        holder.status.setVisibility(item.isNewEmployee() ? View.VISIBLE : View.GONE);
        UiUtils.setAvatar(parent.getContext(), item.getUserId(), holder.avatar, item.getUserName());
        holder.position.setText(item.getPosition());

        boolean flag = false;
        boolean isLast = false;
        // The first row always gets a header and no divider.
        if (position == 0) {
            flag = true;
            isLast = true;
        } else {
            char[] chars = getPinyin(position).toCharArray();
            char[] lastChars = getPinyin(position - 1).toCharArray();
            // Initials are compared ignoring case. For example, "li" followed by "Liu" stays in
            // one group with no new header.
            if (Character.toUpperCase(chars[0]) != Character.toUpperCase(lastChars[0])) {
                flag = true;
            }
            // The last row of the whole list also counts as the end of a group.
            if (position < getCount() - 1) {
                char[] nextChars = getPinyin(position + 1).toCharArray();
                if (Character.toUpperCase(chars[0]) != Character.toUpperCase(nextChars[0]))
                    isLast = true;
            } else {
                isLast = true;
            }
        }
        if (flag) {
            // The header shows the uppercased first character of the pinyin. That is '#' when
            // neither pinyin nor a name conversion gave any text.
            holder.separator.setText(getPinyin(position).toUpperCase().substring(0, 1));
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }
        if (isLast) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder extends ContactViewHolder {
        TextView separator;
        ImageView status;

        public ViewHolder(View itemView) {
            super(itemView);
            separator = (TextView) itemView.findViewById(R.id.separator);
            status = (ImageView) itemView.findViewById(R.id.status);
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Walks back from the requested section to earlier ones until some row's first pinyin
        // character matches through StringMatcher. For example, a request for C (section 3) with
        // no C rows tries B, then A, then the digit check. If nothing matches, row 0 is returned.
        for (int pos = section; pos >= 0; pos--) {
            for (int i = 0; i < getCount(); i++) {
                if (pos == 0) {
                    // Section 0 tests each row's first character against the digits 0 to 9.
                    for (int ch = 0; ch <= 9; ch++) {
                        if (StringMatcher.match(String.valueOf(getPinyin(i).charAt(0)), String.valueOf(ch))) {
                            return i;
                        }
                    }
                } else if (StringMatcher.match(String.valueOf(getPinyin(i).charAt(0)).toUpperCase(),
                        String.valueOf(mSections.charAt(pos)))) {
                    return i;
                }
            }
        }
        return 0;
    }

    private String getPinyin(int index) {
        String pinyin = items.get(index).getPinyin();
        //优先使用已有拼音，否则由用户名生成，都没有时归入 #
        if (TextUtils.isEmpty(pinyin))
            pinyin = Pinyin.toPinyin(items.get(index).getUserName(), " ");
        if (TextUtils.isEmpty(pinyin))
            pinyin = "#";
        return pinyin;
    }


    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    private Filter filter;

    @Override
    public Filter getFilter() {
        // The filter is built on the first call from the items list as it is then, and reused
        // after that.
        if (filter == null)
            filter = new UserFilter(this.items, this);
        return filter;
    }
}
