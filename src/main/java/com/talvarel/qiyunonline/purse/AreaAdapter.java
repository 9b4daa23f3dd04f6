/*
 * Shows a list of Area nodes by label and marks which ones can be opened into a deeper level.
 */
package com.talvarel.qiyunonline.purse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.Area;
import com.talvarel.qiyunonline.utils.QArrays;

import java.util.List;

/**
 * One row per area, with an arrow when the area has a level below it.
 */
public class AreaAdapter extends BaseAdapter {

    private final List<Area> areas;

    public AreaAdapter(List<Area> areas) {
        this.areas = areas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Area getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a reused view keeps its old arrow state. That is why visibility
        // is set again on every call below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_area, parent, false);
        }
        Area area = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(area.label);
        ImageView forward = (ImageView) convertView.findViewById(R.id.forward);
        // A leaf, whose children is null or empty, hides the arrow and gives up its space. For
        // example, a district with no children shows no arrow.
        forward.setVisibility(QArrays.isEmpty(area.children) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
