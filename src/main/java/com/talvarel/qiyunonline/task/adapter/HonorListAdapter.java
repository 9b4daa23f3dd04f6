/*
 * Shows a list of honor records, one row per RankListBean, with the honor's name and description,
 * the employee's name, the time the honor was given and an avatar fetched asynchronously. Each
 * bind starts a user lookup by employee uuid on an IO thread and applies the result on the main
 * thread. The resulting subscriptions are tracked in one shared CompositeSubscription so the owner
 * can cancel them all through clearCompositeSubscription when the list goes away.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.model.RankListBean;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HonorListAdapter extends RecyclerView.Adapter<HonorListAdapter.ViewHolder>{


    private Context context;
    /**
     * Holds every avatar lookup started by onBindViewHolder; it is cleared rather than
     * unsubscribed, so binds after clearCompositeSubscription can still add new lookups.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private List<RankListBean> lists;

    public HonorListAdapter(Context context, List<RankListBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Replaces the backing list and redraws every row; the list is stored as given, not copied, so
     * later changes to it show on the next bind.
     */
    public void setLists(List<RankListBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params on the row's root in XML are
        // not applied.
        View itemView = View.inflate(context, R.layout.items_honor_list,null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankListBean rankListBean = lists.get(position);
        holder.designation.setText(rankListBean.honorDef.name);
        holder.name.setText(rankListBean.empName);
        // Captured by the callbacks below, which run later on the main thread.
        final ImageView imageView = holder.portrait;
        Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(holder.portrait.getContext(),
                Token.getToken(holder.portrait.getContext()).tenantId,
                rankListBean.uuid);
        // Subscriptions are kept in one CompositeSubscription and released by
        // clearCompositeSubscription; a rebound holder drops its previous row's lookup first.
        if (holder.avatarSubscription != null) {
            subscription.remove(holder.avatarSubscription);
        }
        holder.avatarSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The avatar is drawn from the looked-up user's id and name, not from
                        // fields of the RankListBean.
                        UiUtils.setAvatar(context, user.getUserId(),
                                imageView, user.getUserName());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any lookup error falls back to the default portrait.
                        imageView.setImageResource(R.mipmap.default_portrait);
                    }
                });
        subscription.add(holder.avatarSubscription);

        // honorTime is formatted to minute precision and inserted into the get_time string.
        holder.completeTime.setText(context.getString(R.string.get_time, TimeUtils.parseDateTime(rankListBean.honorTime, "yyyy-MM-dd HH:mm")));
        holder.title.setText(rankListBean.honorDef.description);
    }


    //取消订阅
    public void clearCompositeSubscription(){
        // clear unsubscribes every pending lookup but leaves the composite open for later binds.
        if (subscription != null){
            subscription.clear();
        }
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }


    /**
     * Caches the row's views; avatarSubscription remembers the lookup last started for this holder
     * so that a rebind can cancel it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView designation;
        public TextView title;
        public TextView completeTime;
        public TextView name;
        public ImageView portrait;
        Subscription avatarSubscription;

        public ViewHolder(View itemView) {
            super(itemView);
            designation = (TextView) itemView.findViewById(R.id.tv_designation);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            completeTime = (TextView) itemView.findViewById(R.id.tv_complete_time);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
        }
    }

}
