/*
 * Lists the members of a legion, each row showing avatar, name (with honor title and crown when
 * the member holds one), department, level, and progress of the member's points toward the legion
 * KPI with the unit appended. Avatars load per bind: a lookup by uuid runs on an IO thread, its
 * result is applied on the main thread, and it is tracked in a shared CompositeSubscription
 * released by clearCompositeSubscription. A rebound holder's previous lookup is removed first.
 * Taps report the member's uuid to the listener set through setmListener, which is called without
 * a null check, so it needs to be set before a row can be clicked.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.model.LegionMembersBean;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LegionDetailsAdapter extends RecyclerView.Adapter<LegionDetailsAdapter.ViewHolder> {


    private Context context;
    private List<LegionMembersBean>  lists;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Target points for a full progress bar; rows below it divide their points by it.
     */
    int kpiValue;
    MyLegionMembersAdapter.ItemClickListener mListener;
    /**
     * Appended directly after the point count with no space, e.g. 30 and a unit of "pts" give
     * "30pts".
     */
    String kpiUnit;

    public void setmListener(MyLegionMembersAdapter.ItemClickListener mListener) {
        this.mListener = mListener;
    }

    public LegionDetailsAdapter(Context context, List<LegionMembersBean> lists, int kpiValue,String kpiUnit) {
        this.context = context;
        this.lists = lists;
        this.kpiValue = kpiValue;
        this.kpiUnit = kpiUnit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.items_legion_details,null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ImageView imageView = holder.portrait;

        Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(holder.portrait.getContext(),
                Token.getToken(holder.portrait.getContext()).tenantId,
                lists.get(position).uuid);
        // Removing also unsubscribes the old lookup, so a late result for the previous member
        // cannot replace this row's avatar.
        if (holder.avatarSubscription != null) {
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
                        imageView.setImageResource(R.mipmap.default_portrait);
                    }
                });
        subscription.add(holder.avatarSubscription);

        // Members without an honor title get the plain name; the crown drawable is cleared too,
        // since a recycled holder may still carry it from an honored member.
        if (TextUtils.isEmpty(lists.get(position).honorDef.name)){
            holder.name.setText(lists.get(position).empName);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }else {
            // The spans below start at the honor name's length, so they assume the title_name
            // format begins with the honor name.
            SpannableString nameString = new SpannableString(context.getString(R.string.title_name,
                    lists.get(position).honorDef.name, lists.get(position).empName));

            // Everything after the honor name is shown at 12 dp (the true flag makes the size
            // density-independent); the color span covers the same range except the last
            // character.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            nameString.setSpan(span, lists.get(position).honorDef.name.length(),
                    nameString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.textColorSecondary)), lists.get(position).honorDef.name.length(), nameString.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(nameString);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_crown,0,0,0);
        }

        holder.department.setText(lists.get(position).empOrg);
        holder.level.setText(context.getString(R.string.level_add, String.valueOf(lists.get(position).level)));
        // Progress is capped at 100 once points reach the KPI; below it the multiplication comes
        // before the division so integer math keeps the percentage, e.g. 30 points of 120 gives
        // 3000 / 120 = 25.
        if (lists.get(position).point >= kpiValue){
            holder.progressBar.setProgress(100);
        }else {
            holder.progressBar.setProgress(lists.get(position).point  * 100/ kpiValue );
        }
        holder.nums.setText(String.valueOf(lists.get(position).point) + kpiUnit);

        // A new click listener is set on every bind, replacing the one from the holder's previous
        // row.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so the uuid matches the row's current place
                // even after items move; rows at NO_POSITION (removed or awaiting layout) are
                // ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    mListener.onItemClick(lists.get(holder.getAdapterPosition()).uuid);
            }
        });
    }

    //取消订阅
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
     * Holds the row's views; mView is the whole row used as the click target, and
     * avatarSubscription is the lookup last started for this holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView department;
        public TextView level;
        public TextView nums;
        public ImageView portrait;
        public ProgressBar progressBar;
        View mView;
        Subscription avatarSubscription;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            name = (TextView) view.findViewById(R.id.tv_name);
            department = (TextView) view.findViewById(R.id.tv_department);
            level = (TextView) view.findViewById(R.id.tv_level);
            nums = (TextView) view.findViewById(R.id.tv_nums);
        }
    }

    public interface ItemClickListener {
        void onItemClick(String uuid);
    }
}
