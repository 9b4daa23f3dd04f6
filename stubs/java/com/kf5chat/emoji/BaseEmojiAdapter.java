// Stand-in for the KF5 chat emoji library (com.kf5chat.emoji): the grid adapter showing one page of emoji.
package com.kf5chat.emoji;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf5chat.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * One cell per emoji: its drawable when it has one (the delete key), otherwise its text.
 * {@link #getItem(int)} returns the {@link Emojicon} of the cell.
 */
public class BaseEmojiAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Emojicon> emojicons;

    public BaseEmojiAdapter(Activity activity, List<Emojicon> emojicons) {
        this.activity = activity;
        this.emojicons = emojicons;
    }

    @Override
    public int getCount() {
        return emojicons != null ? emojicons.size() : 0;
    }

    @Override
    public Emojicon getItem(int position) {
        return emojicons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            int cell = dp(40);
            FrameLayout frame = new FrameLayout(activity);
            frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
            holder = new Holder();
            holder.image = new ImageView(activity);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int icon = dp(28);
            frame.addView(holder.image, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));
            holder.text = new TextView(activity);
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            holder.text.setGravity(Gravity.CENTER);
            frame.addView(holder.text, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.setTag(holder);
            convertView = frame;
        } else {
            holder = (Holder) convertView.getTag();
        }
        Emojicon emojicon = getItem(position);
        if (emojicon.getIcon() != 0) {
            holder.image.setImageResource(emojicon.getIcon());
            holder.image.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setText(emojicon.getEmoji());
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }

    private static class Holder {
        ImageView image;
        TextView text;
    }
}
