/*
 * Builds a legion war screen from one LegionWarDetails. An optional header shows the war's name,
 * description, reward, status badge and countdown. Each legion gets a row with its progress toward
 * the KPI, ranking, start time, member avatars and a marker when the current employee is a member.
 * An optional footer holds three buttons that forward to OnListFragmentInteractionListener.
 * getItemCount, getItemViewType and onBindViewHolder share one position scheme in which legion
 * rows are read at position - 1. The adapter owns a countdown timer and a CompositeSubscription of
 * avatar lookups, which the owner stops through cancelTimer and clearCompositeSubscription.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.task.ui.LegionDetailsActivity_;
import com.talvarel.qiyunonline.ui.LegionWarCountTimer;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LegionWarRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Collects every member avatar lookup from all rows; entries are never removed one by one,
     * only all at once by clearCompositeSubscription.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int TYPE_FOOTER = 1;  //Footer类型
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_HEADER = 3; //Header类型

    /**
     * Created only on a header bind whose end time is still ahead and no timer exists yet; later
     * binds reuse it.
     */
    private LegionWarCountTimer timer;

    /**
     * Called for footer clicks without a null check, so it needs to be set before the footer is
     * tapped.
     */
    private OnListFragmentInteractionListener mListener;

    public void setmListener(OnListFragmentInteractionListener mListener) {
        this.mListener = mListener;
    }

    private Context context;


    private boolean showFooter;  //是否显示Footer页面
    private boolean showHeader; //是否显示Header页面
    private LegionWarDetails legionWarDetails;

    public LegionWarRecyclerViewAdapter(Context context, boolean showFooter, boolean showHeader, LegionWarDetails legionWarDetails) {
        this.context = context;
        this.legionWarDetails = legionWarDetails;

        this.showFooter = showFooter;
        this.showHeader = showHeader;
    }

    //取消计时器
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }


    //viewType 是 getItemViewType() 的返回值，由此选择加载不同的布局。Type为1时加载Footer，为3时加载Header。
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // The show flags are checked again because getItemViewType can report FOOTER or HEADER
        // even when only the other one is shown; such positions get a normal legion row. E.g. with
        // only a header, the last position reports FOOTER but is built as a legion row.
        if (viewType == TYPE_FOOTER && showFooter) {
            holder = new FooterViewHolder(View.inflate(context, R.layout.legion_footer, null));
        } else if (viewType == TYPE_HEADER && showHeader) {
            holder = new HeaderViewHolder(View.inflate(context, R.layout.header_legion_war, null));

        } else {
            View view = View.inflate(context, R.layout.list_item_legion_war, null);
            holder = new ViewHolder(view);
        }
        return holder;
    }


    //普通条目对应的数据下标为 position - 1，因为第一项是Header
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Rows index legions with position - 1; without a header the position is shifted by
            // one first, so row 0 reads index 0.
            if (!showHeader) {
                position = position + 1;
            }
            final List<LegionWarDetails.LegionsBean> legions = legionWarDetails.legions;
            viewHolder.title.setText(legions.get(position - 1).name);

            // The ring is full once commitValue reaches kpiValue; below it, e.g. 45 of 60 gives
            // 4500 / 60 = 75.
            if (legions.get(position - 1).commitValue >= legionWarDetails.kpiValue) {
                viewHolder.circleProgress.setProgress(100);
            } else {
                viewHolder.circleProgress.setProgress(legions.get(position - 1).commitValue * 100 / legionWarDetails.kpiValue);
            }

            // The marker becomes visible when a member id equals the current employee id and stays
            // hidden while earlier ids don't match; the token is read again for each member.
            for (String s : legions.get(position - 1).members) {
                if (s.equals(Token.getToken(context).employeeId)) {
                    viewHolder.my.setVisibility(View.VISIBLE);
                    break;
                } else {
                    viewHolder.my.setVisibility(View.GONE);
                }
            }

            viewHolder.rank.setText(String.valueOf(legions.get(position - 1).ranking));
            viewHolder.startTime.setText(context.getString(R.string.task_start_at,
                    TimeUtils.parseDateTime(legionWarDetails.beginTime, "yyyy-MM-dd HH:mm")));

            // A fresh tag on each bind marks which bind owns the avatar container. Lookups from an
            // earlier bind of this recycled holder see a different tag and add nothing, and
            // removeAllViews drops avatars already added for the previous legion.
            final Object avatarTag = new Object();
            viewHolder.linearLayout.setTag(avatarTag);
            viewHolder.linearLayout.removeAllViews();
            if (legions.get(position - 1).members.size() > 0) {
                // Starts one lookup per member; avatars are appended as each result arrives, so
                // their left-to-right order follows delivery rather than the members list.
                for (int i = 0; i < legions.get(position - 1).members.size(); i++) {
                    Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(context,
                            Token.getToken(context).tenantId,
                            legions.get(position - 1).members.get(i));
                    subscription.add(observable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<User>() {
                                @Override
                                public void call(User user) {
                                    // Null users are skipped, as are results that arrive after the
                                    // holder was rebound.
                                    if (user != null && viewHolder.linearLayout.getTag() == avatarTag) {
                                        View view = View.inflate(context, R.layout.circle_image, null);
                                        CircleImageView portrait = (CircleImageView)
                                                view.findViewById(R.id.circle_imag);
                                        UiUtils.setAvatar(context, user.getUserId(),
                                                portrait, user.getUserName());

                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // A 6 dp left margin, converted to pixels, separates
                                        // neighbouring avatars.
                                        lp.setMargins(UiUtils.dp2px(context, 6), 0, 0, 0);
                                        view.setLayoutParams(lp);
                                        viewHolder.linearLayout.addView(view);
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Lookup errors are only printed; that member gets no avatar.
                                    throwable.printStackTrace();
                                }
                            }));

                }
            }

            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed along counts the header row even without a header, as
                    // the details screen reads the legion at position - 1.
                    if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    LegionDetailsActivity_.intent(context)
                            .legionWarDetails(legionWarDetails)
                            .position(viewHolder.getAdapterPosition() + (showHeader ? 0 : 1))
                            .start();
                }
            });


        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            //查看我的战报 点击事件
            footerViewHolder.myRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.toMyRecord();
                }
            });
            //查看其他战场 点击事件
            footerViewHolder.otherBattlefield.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.lookAtOthers();
                }
            });

            //我的PK记录 点击事件
            footerViewHolder.pkRecords.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.myPkRecord();
                }
            });


        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.warName.setText(legionWarDetails.name);
            headerViewHolder.warContent.setText(legionWarDetails.description);
            // The reward is shown as a bare number.
            headerViewHolder.warReward.setText(String.valueOf(legionWarDetails.point));

            // Only these three statuses set the badge; any other status leaves whatever image the
            // layout or an earlier bind put there.
            if (legionWarDetails.status.equals("processing")) {
                headerViewHolder.tag.setImageResource(R.drawable.icon_ongoing);
            } else if (legionWarDetails.status.equals("finished") || legionWarDetails.status.equals("retracted")) {
                headerViewHolder.tag.setImageResource(R.drawable.icon_legion_finished);
            }

            // A fixed sentinel end time means there is no deadline, shown as a no-limit label
            // instead of a countdown.
            if (legionWarDetails.endTime.equals("0001-01-01T00:00:00Z")) {
                headerViewHolder.remindTime.setText("不限");
            } else {
                // Remaining time is whole seconds to the end multiplied by 1000, e.g. 90.6 s left
                // gives 90000 ms, ticking every 1000 ms into remindTime. The timer == null check
                // keeps a rebound header from starting a second countdown, so the timer stays tied
                // to the TextView it was first given.
                if (new DateTime(legionWarDetails.endTime).isAfterNow()) {
                    if (timer == null) {
                        timer = new LegionWarCountTimer(Long.parseLong(
                                String.valueOf(Seconds.secondsBetween(DateTime.now(), new DateTime(legionWarDetails.endTime)).getSeconds() * 1000L)),
                                1000, headerViewHolder.remindTime);
                        timer.start();
                    }

                } else {
                    // End times already past show the expired text.
                    headerViewHolder.remindTime.setText(context.getString(R.string.task_expired));
                }
            }
        }

    }


    //取消订阅
    public void clearCompositeSubscription() {
        if (subscription != null) {
            subscription.clear();
        }
    }


    @Override
    public int getItemCount() {
        // Adds one item for each shown header or footer: with 3 legions, both shown gives 5, one
        // gives 4, neither gives 3.
        return (!showFooter && !showHeader) ? legionWarDetails.legions.size() :
                ((showFooter && !showHeader) ? legionWarDetails.legions.size() + 1
                        : ((!showFooter && showHeader) ? legionWarDetails.legions.size() + 1 :
                        legionWarDetails.legions.size() + 2));  //每显示一个footer或header，总数加1

    }

    /**
     * 最后一项返回TYPE_FOOTER，第一项返回TYPE_HEADER，其他情况返回TYPE_NORMAL。
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With either flag on, the last position is checked first and position 0 second; e.g. 3
        // legions with both flags give HEADER, three NORMAL rows and FOOTER at positions 0 to 4.
        int type = TYPE_NORMAL;
        if (showHeader || showFooter) {
            if (position == getItemCount() - 1) {
                type = TYPE_FOOTER;
            } else if (position == 0) {
                type = TYPE_HEADER;
            }
        }
        return type;
    }


    /**
     * Legion row; linearLayout holds the member avatars and carries the per-bind tag that late
     * lookups are checked against.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView title;
        TextView rank;
        TextView startTime;
        TextView content;
        TextView my;
        DonutProgress circleProgress;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            circleProgress = (DonutProgress) view.findViewById(R.id.circleProgress);
            title = (TextView) view.findViewById(R.id.title);
            startTime = (TextView) view.findViewById(R.id.start_time);
            rank = (TextView) view.findViewById(R.id.rank);
            my = (TextView) view.findViewById(R.id.tv_my);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_circle_image);
        }

    }


    /**
     * Header row holding the war's text fields, the status badge and the TextView the countdown
     * timer writes into.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView warName;
        TextView warContent;
        TextView warReward;

        ImageView tag;

        TextView remindTime;


        public HeaderViewHolder(View view) {
            super(view);

            warName = (TextView) view.findViewById(R.id.tv_task_name);
            warContent = (TextView) view.findViewById(R.id.tv_task_content);
            warReward = (TextView) view.findViewById(R.id.tv_task_reward);

            remindTime = (TextView) view.findViewById(R.id.tv_remind_time);

            tag = (ImageView) view.findViewById(R.id.iv_tag);
        }

    }

    /**
     * Footer的ViewHolder，初始化Footer的控件。
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        Button myRecords;
        Button pkRecords;
        Button otherBattlefield;

        public FooterViewHolder(View itemView) {
            super(itemView);
            otherBattlefield = (Button) itemView.findViewById(R.id.other_Battlefield);
            myRecords = (Button) itemView.findViewById(R.id.my_records);
            pkRecords = (Button) itemView.findViewById(R.id.pk_records);
        }
    }

    /**
     * Implemented by the hosting screen; each method is bound to one footer button in
     * onBindViewHolder.
     */
    public interface OnListFragmentInteractionListener {
        void toMyRecord();

        void myPkRecord();

        void lookAtOthers();
    }

}
