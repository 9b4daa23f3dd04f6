/*
 * Binds a list of legion members to rows showing avatar, name (with an honor title and crown icon
 * when one is set), department, level and a bar of points against a KPI target, optionally
 * followed by one footer row. getItemCount adds the footer slot when showFooter is set, and
 * getItemViewType marks the index just past the list as the footer. Avatar lookups run as Rx
 * subscriptions on the io scheduler and deliver on the main thread, and each one is held in a
 * shared CompositeSubscription that clearCompositeSubscription empties. Member rows and the footer
 * report taps to the same listener: a member row passes its uuid, the footer passes null.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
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
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskDetailsMembersContributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; clear() unsubscribes what it holds but leaves the composite usable, so
     * later binds can still add to it.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private Context context;
    private List<LegionMembersBean> lists;
    /**
     * Target point count: a member at or above it shows a full bar, and a member below it gets a
     * percentage of it.
     */
    int kpiValue;
    String kpiUnit;
    /**
     * When true, one extra footer row follows the members.
     */
    boolean showFooter;
    OnListFragmentInteractionListener<String> listener;
    public final static int VIEW_TYPE_FOOTER = 1;
    public final static int VIEW_TYPE_MEMBER_CONTRIBUTE = 2;

    public TaskDetailsMembersContributeAdapter(Context context, List<LegionMembersBean> lists, int kpiValue, String kpiUnit, boolean showFooter, OnListFragmentInteractionListener<String> listener) {
        this.context = context;
        this.lists = lists;
        this.kpiValue = kpiValue;
        this.kpiUnit = kpiUnit;
        this.showFooter = showFooter;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_commit_task, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            holder = new ViewHolder(View.inflate(context, R.layout.items_legion_details, null));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index lists.size(), one past the last member; with showFooter false,
        // getItemCount never reaches that index.
        if (position == lists.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_MEMBER_CONTRIBUTE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer reports its own adapter position with null data, which lets the
                    // listener tell it apart from a member row, which passes a uuid.
                    listener.onListFragmentInteraction(footerViewHolder.getAdapterPosition(), null);
                }
            });
        } else if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            // Each bind cancels the holder's earlier avatar lookup and adds a new one to the
            // composite; clearCompositeSubscription must be called when the screen goes away.
            if (holder.avatarSubscription != null) {
                // CompositeSubscription.remove also unsubscribes, so a late avatar result can't
                // land on a holder that now shows another member.
                subscription.remove(holder.avatarSubscription);
            }
            // Looks up the member's user record by employee uuid within the tenant of the current
            // token.
            Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(context,
                    Token.getToken(context).tenantId, lists.get(position).uuid);
            holder.avatarSubscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            UiUtils.setAvatar(context, user.getUserId(), holder.portrait,user.getUserName());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On any lookup error, the default portrait replaces whatever the
                            // recycled holder showed.
                            holder.portrait.setImageResource(R.mipmap.default_portrait);
                        }
                    });
            subscription.add(holder.avatarSubscription);

            // With no honor title, only the employee name shows, and any crown drawable left from
            // a recycled row is cleared.
            if (TextUtils.isEmpty(lists.get(position).honorDef.name)) {
                holder.name.setText(lists.get(position).empName);
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                SpannableString nameString = new SpannableString(context.getString(R.string.title_name, lists.get(position).honorDef.name, lists.get(position).empName));
                // Text after the first honorDef.name.length() characters is sized 12dp, and the
                // colour span stops one character short of the end; e.g. a name of length 4 and a
                // formatted length of 12 give size over 4–12 and colour over 4–11.
                nameString.setSpan(new AbsoluteSizeSpan(12, true), lists.get(position).honorDef.name.length(), nameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorSecondary)), lists.get(position).honorDef.name.length(), nameString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(nameString);
                holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_crown, 0, 0, 0);
            }
            holder.department.setText(lists.get(position).empOrg);
            holder.level.setText(context.getString(R.string.level_add, String.valueOf(lists.get(position).level)));
            // Points are capped at a full bar; below the target the share is an integer percent,
            // e.g. 30 points of 80 gives 3000/80 = 37.
            if (lists.get(position).point >= kpiValue) {
                holder.progressBar.setProgress(100);
            } else {
                holder.progressBar.setProgress((lists.get(position).point * 100) / kpiValue);
            }
            holder.nums.setText(String.valueOf(lists.get(position).point) + kpiUnit);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so moves since binding
                    // are followed; NO_POSITION (a row being removed) sends nothing.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onListFragmentInteraction(holder.getAdapterPosition(), lists.get(holder.getAdapterPosition()).uuid);
                }
            });
        }
    }

    /**
     * Replaces the list reference and redraws every row; the footer position follows the new size.
     */
    public void setLists(List<LegionMembersBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return showFooter ? lists.size() + 1 : lists.size();
    }

    public void clearCompositeSubscription() {
        if (subscription != null)
            subscription.clear();
    }

    /**
     * Caches the row's views plus the avatar subscription bound to it, so the next bind of this
     * holder can cancel it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View mView;
        public ImageView portrait;
        public ProgressBar progressBar;
        public TextView name;
        public TextView department;
        public TextView level;
        public TextView nums;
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

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        View commit;

        public FooterViewHolder(View itemView) {
            super(itemView);
            commit = itemView.findViewById(R.id.commit_task);
        }
    }
}
