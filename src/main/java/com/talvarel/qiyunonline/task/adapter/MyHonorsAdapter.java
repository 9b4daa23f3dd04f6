/*
 * Shows earned honours as rows holding a background image and the time each honour was earned. It
 * uses the same AchievementsBean model as the achievements list but reads displayIcon rather than
 * icon.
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

public class MyHonorsAdapter extends RecyclerView.Adapter<MyHonorsAdapter.ViewHolder> {

    private Context context;
    private List<AchievementsBean> lists;

    public MyHonorsAdapter(Context context, List<AchievementsBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.items_my_honors, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image load runs asynchronously through Glide, and loading into a recycled ImageView
        // replaces that view's earlier request.
        Glide.with(context).load(lists.get(position).displayIcon).into(holder.imageView);
        // Any exception while formatting createdAt falls back to the unknown_time string, the same
        // as in the achievements list.
        try {
            holder.time.setText(TimeUtils.parseDateTime(lists.get(position).createdAt, "yyyy-MM-dd HH:mm"));
        }catch (Exception e){
            holder.time.setText(context.getString(R.string.unknown_time));
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_background);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
