/*
 * Lists the members of a legion, with rows showing avatar, name with optional honour, department,
 * contribution, level and points. Avatars are loaded asynchronously per row and tracked in one
 * shared CompositeSubscription that the owner empties through clearCompositeSubscription. A row
 * tap reports the member's uuid to the ItemClickListener set through setmListener. setMembers
 * swaps the list and redraws every row.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class MyLegionMembersAdapter extends RecyclerView.Adapter<MyLegionMembersAdapter.ViewHolder> {

    private Context context;

    private List<LegionMembersBean> members;

    /**
     * Must be set through setmListener before any row is tapped, since the click handler calls it
     * directly.
     */
    ItemClickListener mListener;

    /**
     * Collects the avatar request of every bound holder so clearCompositeSubscription can cancel
     * them all at once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    public MyLegionMembersAdapter(Context context, List<LegionMembersBean> members) {
        this.context = context;
        this.members = members;
    }

    public void setmListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.items_legion_members, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ImageView imageView = holder.portrait;
        // Building the Observable starts no work; the lookup runs only at subscribe below. It is
        // keyed by the stored token's tenantId and the member's uuid.
        Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(holder.portrait.getContext(),
                Token.getToken(holder.portrait.getContext()) .tenantId, members.get(position).uuid);
        // remove also unsubscribes the holder's previous request, so a late result for the member
        // shown earlier cannot overwrite this row's avatar.
        if (holder.avatarSubscription != null) {
            subscription.remove(holder.avatarSubscription);
        }
        holder.avatarSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        UiUtils.setAvatar(context, user.getUserId(), imageView, user.getUserName());
                    }
                }, new Action1<Throwable>() {
                    // On a failed lookup the portrait falls back to the default image rather than
                    // keeping a recycled row's avatar.
                    @Override
                    public void call(Throwable throwable) {
                        imageView.setImageResource(R.mipmap.default_portrait);
                    }
                });
        subscription.add(holder.avatarSubscription);
        // With no honour, the plain name is shown and the crown drawable is cleared. That matters
        // because the holder may have shown an honoured member before.
        if (TextUtils.isEmpty(members.get(position).honorDef.name)){
            holder.name.setText(members.get(position).empName);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else {
            // Honoured names use R.string.title_name. Text from the end of the honour name to the
            // end is set to 12dp, and the grey colour runs to one character before the end.
            // Example: honour length 4 and text length 11 give the size span on 4 to 11 and the
            // colour span on 4 to 10. The crown is drawn to the left of the name.
            SpannableString nameString = new SpannableString(context.getString(R.string.title_name,
                    members.get(position).honorDef.name, members.get(position).empName));
            nameString.setSpan(new AbsoluteSizeSpan(12, true), members.get(position).honorDef.name.length(),
                    nameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorSecondary)),
                    members.get(position).honorDef.name.length(), nameString.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.name.setText(nameString);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_crown, 0, 0, 0);
        }
        holder.department.setText(members.get(position).empOrg);
        // The exp digits are styled at a fixed start of index 4, at 14dp and in yellow. Example:
        // exp 250 has three digits, so indices 4 to 6 are styled (end 7 exclusive). These offsets
        // cover the number only while the formatted resource places it at index 4.
        SpannableString title = new SpannableString(context.getString(R.string.legion_contribution,
                String.valueOf(members.get(position).exp)));
        title.setSpan(new AbsoluteSizeSpan(14, true), 4, String.valueOf(members.get(position).exp).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow)), 4, String.valueOf(members.get(position).exp).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contribution.setText(title);
        holder.level.setText(context.getString(R.string.level_add , String.valueOf(members.get(position).level)));
        holder.integral.setText(String.valueOf(members.get(position).point));
        // The click reads getAdapterPosition at tap time instead of the bound position, so it
        // reaches the current row after inserts or removals. The result is NO_POSITION while a
        // layout is pending or after the item was removed, and such taps are ignored.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    mListener.onItemClick(members.get(holder.getAdapterPosition()).uuid);
            }
        });
    }

    /**
     * Unsubscribes every pending avatar request. The composite stays usable, so later binds can
     * add new ones.
     */
    public void clearCompositeSubscription(){
        if (subscription != null){
            subscription.clear();
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView portrait;
        public TextView name;
        public TextView department;
        public TextView integral;
        public TextView contribution;
        public TextView level;
        public View mView;
        Subscription avatarSubscription;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            name = (TextView) view.findViewById(R.id.tv_name);
            department = (TextView) view.findViewById(R.id.tv_department);
            integral = (TextView) view.findViewById(R.id.tv_integral);
            contribution = (TextView) view.findViewById(R.id.tv_contribution);
            level = (TextView) view.findViewById(R.id.tv_level);
        }
    }

    /**
     * Receives the uuid of the tapped member.
     */
    public interface ItemClickListener{
        void onItemClick(String uuid);
    }

    /**
     * Replaces the list reference and rebinds every row. The passed list itself is kept, so later
     * changes to it appear only after another notify call.
     */
    public void setMembers(List<LegionMembersBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }
}
