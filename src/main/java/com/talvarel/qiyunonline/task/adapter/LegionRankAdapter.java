/*
 * Ranks legions in the order of the given list, each row showing a rank number, the legion name,
 * its win count and the leader's avatar. The rank is the position plus one, colored by tier. The
 * leader's avatar is looked up on an IO thread and set on the main thread, with all lookups held
 * in one CompositeSubscription that clearCompositeSubscription cancels.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LegionRankAdapter extends RecyclerView.Adapter<LegionRankAdapter.ViewHolder>{
    private Context context;
    private CompositeSubscription subscription = new CompositeSubscription();
    private List<LegionWarDetails.LegionsBean> lists;

    public LegionRankAdapter(Context context, List<LegionWarDetails.LegionsBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Swaps in a new legion list and redraws all rows, so ranks are recomputed from the new order.
     */
    public void setLists(List<LegionWarDetails.LegionsBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are dropped.
        View itemView = View.inflate(context, R.layout.items_legion_rank, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //排名
        if (position >= 0 && position <= 2){
            holder.rank.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        }else if (position == 3){
            holder.rank.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }else if (position == 4){
            holder.rank.setTextColor(Color.parseColor("#008CE2"));
        }else {
            holder.rank.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
        }

        // The displayed rank is one-based, e.g. position 0 shows 1.
        holder.rank.setText(String.valueOf(position + 1));
        //军团名称
        holder.name.setText(lists.get(position).name);

        //战绩
        holder.record.setText(context.getString(R.string.win_add, String.valueOf(lists.get(position).win)));

        //头像
        final ImageView imageView = holder.portrait;

        // The avatar belongs to the legion's leader, found by the leader's employee id.
        Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(holder.portrait.getContext(),
                Token.getToken(holder.portrait.getContext()).tenantId,
                lists.get(position).leader);
        // These accumulate until clearCompositeSubscription is called. A holder's earlier lookup is
        // cancelled when it is rebound to another legion.
        if (holder.avatarSubscription != null) {
            // remove also unsubscribes the old lookup, so its late result cannot overwrite the new
            // leader's avatar.
            subscription.remove(holder.avatarSubscription);
        }
        holder.avatarSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        UiUtils.setAvatar(context, user.getUserId(),
                                imageView, user.getUserName());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failed lookups show the default portrait.
                        imageView.setImageResource(R.mipmap.default_portrait);
                    }
                });
        subscription.add(holder.avatarSubscription);
    }

    //取消订阅
    public void clearCompositeSubscription(){
        if (subscription != null){
            // clear cancels pending lookups while leaving the composite usable for later binds.
            subscription.clear();
        }
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }


    /**
     * avatarSubscription remembers the leader lookup currently running for this holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rank;
        public TextView name;
        public TextView record;
        public ImageView portrait;
        public Subscription avatarSubscription;

        public ViewHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.tv_rank);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            record = (TextView) itemView.findViewById(R.id.tv_record);
            portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
        }
    }

}
