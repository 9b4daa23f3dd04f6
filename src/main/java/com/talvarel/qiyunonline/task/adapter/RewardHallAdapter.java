/*
 * Renders each ProcessingTask as a reward-hall row with the owner's name and level, the points,
 * the title and description, and the start time. It also shows a deadline line with a red span,
 * the people limit, the receivers' avatars and a receive button. onBindViewHolder fills every
 * field and starts RxJava user lookups that run on the io scheduler and deliver results on the
 * main thread. Every lookup is added to one shared CompositeSubscription, and
 * clearCompositeSubscription cancels all that are still pending. Clicking the button passes the
 * row's task uuid to the ReceiveListener set through setReceiveListener, if one is set.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RewardHallAdapter extends RecyclerView.Adapter<RewardHallAdapter.ViewHolder> {
    /**
     * Holds the owner and member lookups started by every bind; clear() unsubscribes them yet
     * leaves the composite usable for later binds, unlike unsubscribe().
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private Context context;
    /**
     * Kept by reference, not copied; the binding code and the click handler both index into it by
     * position.
     */
    private List<ProcessingTask> lists;
    private ReceiveListener receiveListener;

    public RewardHallAdapter(Context context, List<ProcessingTask> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied.
        ViewHolder holder = new ViewHolder(View.inflate(context, R.layout.items_reward_hall, null));
        return holder;
    }

    public void clearCompositeSubscription() {
        if(subscription != null) {
            subscription.clear();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProcessingTask rewardTaskDetails = lists.get(position);
        holder.name.setText(rewardTaskDetails.owner.empName);
        holder.level.setText(context.getString(R.string.level_add, String.valueOf(rewardTaskDetails.owner.level)));
        holder.integralNum.setText(String.valueOf(rewardTaskDetails.point.point));
        holder.title.setText(rewardTaskDetails.task.name);
        holder.content.setText(rewardTaskDetails.task.description);

        holder.startTime.setText(context.getString(R.string.task_start_at,
                TimeUtils.parseDateTime(rewardTaskDetails.task.beginTime, "yyyy-MM-dd HH:mm")));

        //截止时间

        if (rewardTaskDetails.task.endTime.equals("0001-01-01T00:00:00Z")) {
            // The zero-value timestamp marks a task with no deadline. The red span starts at
            // character 5, which assumes the deadline template's fixed prefix is 5 characters
            // long, and runs to the end of the string.
            SpannableString remainString = new SpannableString(context.getString(R.string.task_deadline, "不限"));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            remainString.setSpan(foregroundColorSpan, 5, remainString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.remainDays.setText(remainString);
        } else {
            // Joda parses the ISO-8601 text, including the trailing Z, into a DateTime.
            DateTime endTime = new DateTime(rewardTaskDetails.task.endTime);

            if (endTime.isAfterNow()) {
                // daysBetween counts whole days and truncates, so an end 36 hours away shows 1,
                // and one still ahead but under 24 hours away shows 0.
                String remainTime = context.getString(R.string.task_remain_time, String.valueOf(Days.daysBetween(DateTime.now(), endTime).getDays()));
                SpannableString remainString = new SpannableString(context.getString(R.string.task_deadline, remainTime));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                // The span covers exactly the day count's digits after a 7-character prefix; for
                // 12 days it runs from 7 to 9.
                remainString.setSpan(foregroundColorSpan, 7, String.valueOf(Days.daysBetween(DateTime.now(), endTime).getDays()).length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.remainDays.setText(remainString);
            } else {
                // A deadline at or before now shows the expired text in red from character 5 to
                // the end.
                SpannableString remainString = new SpannableString(context.getString(R.string.task_deadline, context.getString(R.string.task_expired)));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                remainString.setSpan(foregroundColorSpan, 5, remainString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.remainDays.setText(remainString);
            }
        }


        // A negative amount means unlimited; zero or any positive amount is shown as a count.
        if (rewardTaskDetails.task.amount < 0) {
            holder.people.setText(R.string.task_people_no_limit);
        } else {
            holder.people.setText(context.getString(R.string.task_people_num, rewardTaskDetails.task.amount));
        }

        // The red span covers only the point digits after a 5-character prefix; for 250 points it
        // runs from 5 to 8.
        SpannableString integralString = new SpannableString(context.getString(R.string.reward_integral, rewardTaskDetails.point.point));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        integralString.setSpan(foregroundColorSpan, 5, String.valueOf(rewardTaskDetails.point.point).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.integral.setText(integralString);
        // Final copy so the anonymous callbacks below can capture the ImageView.
        final ImageView imageView = holder.portrait;
        // Views get recycled, so the lookup started for the holder's earlier row is cancelled
        // first.
        Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(holder.portrait.getContext(), Token.getToken(holder.portrait.getContext()).tenantId, rewardTaskDetails.task.owner);
        // The avatar subscription is null only on the holder's first bind. In RxJava 1, removing
        // it from the composite also unsubscribes it.
        if (holder.avatarSubscription != null) {
            subscription.remove(holder.avatarSubscription);
        }
        // The lookup runs on the io scheduler, but its result is handled on the main thread
        // because views may only be changed there.
        holder.avatarSubscription = observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        UiUtils.setAvatar(context, user.getUserId(), imageView, user.getUserName());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any lookup error falls back to the default portrait rather than leaving
                        // the previous row's image.
                        imageView.setImageResource(R.mipmap.default_portrait);
                    }
                });
        // Tracked in the composite so clearCompositeSubscription can cancel it together with
        // everything else.
        subscription.add(holder.avatarSubscription);

        // Recycled rows keep old member avatars; clearing first stops them from stacking up.
        // Lookups still in flight from a prior bind are ignored through the per-bind tag below.
        holder.linearLayout.removeAllViews();
        final Object bindTag = new Object();
        // A new Object is created on every bind and compared by identity, so even rebinding the
        // same position invalidates callbacks from the earlier bind.
        holder.linearLayout.setTag(bindTag);

        // Each member gets its own lookup, and each avatar is appended when its result arrives, so
        // the avatar order follows completion order rather than list order.
        if (lists.get(position).receiveMembers.size() > 0) {
            for (int i = 0; i < lists.get(position).receiveMembers.size(); i++) {
                Observable<User> observableCicle = UserDataSource.getUserByEmployeeIdRx(context, Token.getToken(context).tenantId, lists.get(position).receiveMembers.get(i));
                // Unlike the owner lookup, these subscriptions are not kept on the holder; they
                // stay in the composite until it is cleared, and results that arrive late are
                // discarded by the tag check.
                subscription.add(observableCicle.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<User>() {
                            @Override
                            public void call(User user) {
                                // A null user is skipped, so that member simply gets no avatar.
                                if (user != null && holder.linearLayout.getTag() == bindTag) {
                                    View view = View.inflate(context, R.layout.circle_image, null);
                                    CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.circle_imag);

                                    UiUtils.setAvatar(context, user.getUserId(), circleImageView, user.getUserName());
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // A 6dp left margin, converted to pixels, separates adjacent
                                    // avatars.
                                    lp.setMargins(UiUtils.dp2px(context, 6), 0, 0, 0);
                                    view.setLayoutParams(lp);
                                    holder.linearLayout.addView(view);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed member lookup is only logged; the row just shows one
                                // avatar fewer.
                                throwable.printStackTrace();
                            }
                        }));
            }
        } else {

            // With no receivers a placeholder text is shown instead. setTextSize(14) is in sp,
            // while the padding of 15 is in raw pixels.
            TextView textView = new TextView(context);
            textView.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(0, 15, 0, 0);
            textView.setText(context.getString(R.string.no_people_get));
            holder.linearLayout.addView(textView);
        }
        // Scans the receivers for the signed-in employee's id, stopping at the first match; an
        // empty list leaves the button enabled.
        boolean isReceive = false;
        for (String uuid : rewardTaskDetails.receiveMembers) {
            if (uuid.equals(Token.getToken(context).employeeId)) {
                isReceive = true;
                break;
            }
        }

        // The button is set in both branches so a recycled row never keeps the previous row's
        // enabled state.
        if (isReceive) {
            holder.alreadyReceive.setEnabled(false);
            holder.alreadyReceive.setText(context.getString(R.string.already_receive));
        } else {

            holder.alreadyReceive.setEnabled(true);
            holder.alreadyReceive.setText(context.getString(R.string.receive));
        }


        holder.alreadyReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not at bind time, so inserts or
                // removals since the bind still resolve to the right task; NO_POSITION, such as
                // during removal, is ignored.
                if (receiveListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    receiveListener.receive(lists.get(holder.getAdapterPosition()).task.uuid);

                }
            }
        });
    }

    public void setReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    /**
     * Called with the uuid of the task whose receive button was clicked.
     */
    public interface ReceiveListener {
        void receive(String uuid);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Caches the row's child views, and avatarSubscription keeps the owner lookup from the latest
     * bind so the next bind can cancel it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView portrait;
        public TextView name;
        public TextView level;
        public TextView integralNum;
        public TextView title;
        public TextView content;
        public TextView startTime;
        public TextView people;
        public TextView remainDays;
        public TextView integral;
        public TextView alreadyReceive;
        public LinearLayout linearLayout;
        Subscription avatarSubscription;

        public ViewHolder(View itemView) {
            super(itemView);

            portrait = itemView.findViewById(R.id.iv_portrait);
            name = itemView.findViewById(R.id.tv_name);
            level = itemView.findViewById(R.id.tv_level);
            integralNum = itemView.findViewById(R.id.tv_integral_num);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            startTime = itemView.findViewById(R.id.tv_start_time);
            people = itemView.findViewById(R.id.tv_people);
            remainDays = itemView.findViewById(R.id.tv_remain_days);
            integral = itemView.findViewById(R.id.tv_integral);
            alreadyReceive = itemView.findViewById(R.id.tv_already_receive);
            linearLayout = itemView.findViewById(R.id.ll_circle_image);
        }
    }

}
