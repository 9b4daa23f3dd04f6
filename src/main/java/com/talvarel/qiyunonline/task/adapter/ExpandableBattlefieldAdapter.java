/*
 * Expandable list adapter for legion battles. Each group is one LegionWarDetails showing its name
 * and whether the battle is still processing. Its children are that battle's legions, ranked in
 * list order, with points, progress toward the group's kpiValue, member count and a tinted rank
 * badge. Rows are recycled through holders kept in each view's tag. getGroup and getChild return
 * null and every id is 0, so item data can only be reached through the list itself.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;

import java.util.List;

public class ExpandableBattlefieldAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference; counts read it live, so changes appear only after the caller notifies the
     * adapter.
     */
    private List<LegionWarDetails> lists;

    public ExpandableBattlefieldAdapter(List<LegionWarDetails> lists) {
        this.lists = lists;
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's children are its legions in stored order.
        return lists.get(groupPosition).legions.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LegionWarDetails details = lists.get(groupPosition);
        GroupViewHolder groupHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            convertView = View.inflate(parent.getContext(), R.layout.items_legion_battlefield, null);
            groupHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        // Any pkResult other than "processing", including null, shows the ended text.
        if ("processing".equals(details.pkResult)) {
            groupHolder.status.setText(parent.getContext().getString(R.string.task_doing));
        }else {
            groupHolder.status.setText("已结束");
        }

        groupHolder.tvLegion.setText(details.name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LegionWarDetails.LegionsBean bean = lists.get(groupPosition).legions.get(childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_battlefield_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.integral.setText(String.valueOf(bean.point));
        holder.legionName.setText(bean.name);
        // Rank is position plus one, so the order of the legions list is the ranking shown.
        holder.rank.setText(String.valueOf(childPosition + 1));
        // Progress is capped at 100%; below kpiValue it is commitValue*100/kpiValue, e.g. 30 of
        // 120 gives 25 percent. With kpiValue 0 and a non-negative commitValue the first branch is
        // taken, so that division never sees zero.
        if (bean.commitValue >= lists.get(groupPosition).kpiValue) {
            holder.progress.setText("100%");
        } else
            holder.progress.setText(String.valueOf(bean.commitValue * 100 / lists.get(groupPosition).kpiValue) + "%");
        // Every child row shows its own legion's member count.
        holder.peopleNum.setText(parent.getContext().getString(R.string.people, bean.members.size()));
        // Positions 0 to 2 each get their own badge tint and every later rank shares a fourth; a
        // tint is set in every case, so a recycled row never keeps an old one.
        switch (childPosition) {
            case 0:
                ViewCompat.setBackgroundTintList(holder.rank, ColorStateList.valueOf(Color.parseColor("#F5A623")));
                break;
            case 1:
                ViewCompat.setBackgroundTintList(holder.rank, ColorStateList.valueOf(Color.parseColor("#F14A3F")));
                break;
            case 2:
                ViewCompat.setBackgroundTintList(holder.rank, ColorStateList.valueOf(Color.parseColor("#008CE2")));
                break;
            default:
                ViewCompat.setBackgroundTintList(holder.rank, ColorStateList.valueOf(Color.parseColor("#37BF8B")));
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children aren't selectable, so taps on legion rows produce no child click.
        return false;
    }

    /**
     * Caches one child row's five text views.
     */
    class ChildViewHolder {
        public TextView rank, peopleNum, progress, integral, legionName;

        public ChildViewHolder(View view) {
            rank = (TextView) view.findViewById(R.id.tv_rank);
            peopleNum = (TextView) view.findViewById(R.id.tv_legion_nums);
            progress = (TextView) view.findViewById(R.id.tv_progress);
            integral = (TextView) view.findViewById(R.id.tv_integral);
            legionName = (TextView) view.findViewById(R.id.tv_legion_name);
        }
    }

    class GroupViewHolder {

        public TextView tvLegion, status;

        public GroupViewHolder(View view) {
            tvLegion = (TextView) view.findViewById(R.id.tv_legion);
            status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
