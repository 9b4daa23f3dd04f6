/*
 * Shows AchievementsBean entries as rows with name, description, creation time and icon, one row
 * per list element. The list is kept by reference, and getItemCount reads its current size on each
 * call.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.AchievementsBean;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.List;

public class MyAchievementAdapter extends RecyclerView.Adapter<MyAchievementAdapter.ViewHolder> {

    private Context context;
    private List<AchievementsBean> lists;

    public MyAchievementAdapter(Context context, List<AchievementsBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.items_my_achievement, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AchievementsBean achievementsBean = lists.get(position);
        holder.name.setText(achievementsBean.name);
        holder.describe.setText(achievementsBean.description);
        // Any exception thrown while formatting createdAt falls back to the unknown_time string,
        // so the row still binds.
        try {
            holder.time.setText(TimeUtils.parseDateTime(achievementsBean.createdAt, "yyyy-MM-dd HH:mm"));
        }catch (Exception e){
            holder.time.setText(context.getString(R.string.unknown_time));
        }
        // Glide loads the icon asynchronously and shows the launcher icon if loading fails.
        // Loading into the same ImageView on rebind replaces that view's earlier request.
        Glide.with(context).load(achievementsBean.icon).error(R.mipmap.ic_launcher).into(holder.portrait);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView portrait;
        TextView name;
        TextView describe;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            describe = (TextView) itemView.findViewById(R.id.tv_describe);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
        }
    }
}
