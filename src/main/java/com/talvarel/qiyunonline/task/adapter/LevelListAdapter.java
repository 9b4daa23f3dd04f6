/*
 * Binds a list of RankListBean entries into ranking rows for a RecyclerView, and the tag string
 * passed at construction picks which metric each row shows. onBindViewHolder colours the rank by
 * position and builds the name with an optional honour prefix. It also starts an asynchronous user
 * lookup whose result sets the avatar. Every holder's lookup is tracked in one
 * CompositeSubscription shared by the adapter, which the owner empties through
 * clearCompositeSubscription. Tapping a portrait starts ViewOthersTaskActivity_ with the row's
 * uuid.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.model.RankListBean;
import com.talvarel.qiyunonline.task.ui.ViewOthersTaskActivity_;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.ViewHolder> {
    private Context context;
    private List<RankListBean> lists;
    /**
     * Holds the pending avatar request of every bound holder so clearCompositeSubscription can
     * cancel them together; a holder's own earlier request is removed from it before a new one is
     * added.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * onBindViewHolder compares this against "level", "point", "reward" and "achievements"; any
     * other value leaves every metric view at its inflated visibility.
     */
    private String tag;

    public LevelListAdapter(Context context, String tag, List<RankListBean> lists) {
        this.context = context;
        this.tag = tag;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.items_levle_list, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rank colour depends only on adapter position: positions 0 to 2 (ranks 1 to 3) use the
        // accent colour, position 3 green, position 4 a fixed blue, and all others the secondary
        // text colour. Every branch sets a colour, so a recycled row never keeps the previous one.
        if (position >= 0 && position <= 2) {
            holder.rank.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else if (position == 3) {
            holder.rank.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else if (position == 4) {
            holder.rank.setTextColor(Color.parseColor("#008CE2"));
        } else {
            holder.rank.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
        }
        final RankListBean rank = lists.get(position);
        holder.level.setText(String.valueOf(rank.level));
        if (TextUtils.isEmpty(rank.honorDef.name)){
            holder.tag.setVisibility(View.GONE);
            holder.name.setText(rank.empName);
            holder.tag.setVisibility(View.GONE);
        } else {
            holder.tag.setVisibility(View.VISIBLE);
            SpannableString title = new SpannableString(context.getString(R.string.title_name, rank.honorDef.name, rank.empName));
            title.setSpan(new AbsoluteSizeSpan(12, true), rank.honorDef.name.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorSecondary)), rank.honorDef.name.length(), title.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(title);
        }
        holder.position.setText(rank.empOrg);
        final ImageView imageView = holder.portrait;
        // CompositeSubscription.remove also unsubscribes, so a slow result for the row this holder
        // showed before cannot land on it after rebinding.
        if (holder.avatarSubscription != null) {
            subscription.remove(holder.avatarSubscription);
        }
        // The user is fetched on the io scheduler, keyed by the stored token's tenantId and the
        // row's uuid. The result is delivered on the main thread because it writes to the
        // ImageView.
        Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(holder.portrait.getContext(),
                Token.getToken(holder.portrait.getContext()) .tenantId, rank.uuid);
        holder.avatarSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The captured imageView belongs to a holder that may be rebound to
                        // another row; the earlier request is then cancelled on rebind.
                        UiUtils.setAvatar(context, user.getUserId(), imageView, user.getUserName());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        subscription.add(holder.avatarSubscription);
        // The rank shown is position + 1, so position 0 displays "1".
        holder.rank.setText(String.valueOf(position + 1));
        // Only the view for the chosen metric is made visible and none is hidden again. When tag
        // is "level", the raw level text set earlier is overwritten with the level_add format.
        if ("level".equals(tag)){
            holder.level.setVisibility(View.VISIBLE);
            holder.level.setText(context.getString(R.string.level_add, String.valueOf(rank.level)));
        }else if ("point".equals(tag)){
            holder.integral.setVisibility(View.VISIBLE);
            holder.integral.setText(String.valueOf(rank.point));
        }else if ("reward".equals(tag)){
            holder.reward.setVisibility(View.VISIBLE);
            // The accent colour covers index 5 up to 5 plus the digit count, and the first four
            // characters are shrunk to 10dp. Example: rewardTask 12 has two digits, so indices 5
            // and 6 are coloured (end 7 exclusive). The offsets are fixed, so they cover the
            // number only while the formatted resource places it at index 5.
            SpannableString spannableString = new SpannableString(context.getString(R.string.complete_task,
                    String.valueOf(rank.rewardTask)));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                    5, String.valueOf(rank.rewardTask).length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10,true), 0 , 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.reward.setText(spannableString);
        }else if ("achievements".equals(tag)){
            holder.reward.setVisibility(View.VISIBLE);
            // Same fixed-offset styling as the reward case, applied to R.string.get_achievement
            // and the achievement count.
            SpannableString spannableString = new SpannableString(context.getString(R.string.get_achievement,
                    String.valueOf(rank.achievements)));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                    5, String.valueOf(rank.achievements).length() + 5 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0 , 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.reward.setText(spannableString);
        }
        // The listener captures this bind's rank, so each rebind installs a new listener pointing
        // at the current row's uuid.
        holder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewOthersTaskActivity_.intent(context).userId(rank.uuid).start();
            }
        });
    }

    /**
     * Unsubscribes and forgets every pending avatar request. The composite stays usable, so later
     * binds can still add new requests.
     */
    public void clearCompositeSubscription(){
        if (subscription != null){
            subscription.clear();
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Looks up the row's child views once per inflated row. avatarSubscription remembers the last
     * request this holder started so it can be cancelled on rebind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rank;
        public TextView level;
        public ImageView portrait;
        public TextView name;
        public TextView position;
        public TextView integral;
        public TextView reward;
        public ImageView tag;
        Subscription avatarSubscription;

        public ViewHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.tv_rank);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            position = (TextView) itemView.findViewById(R.id.tv_position);
            level = (TextView) itemView.findViewById(R.id.tv_level);
            portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            integral = (TextView) itemView.findViewById(R.id.tv_integral);
            reward = (TextView) itemView.findViewById(R.id.tv_reward);
            tag = (ImageView) itemView.findViewById(R.id.iv_tag);
        }
    }
}
