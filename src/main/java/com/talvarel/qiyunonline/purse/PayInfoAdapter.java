/*
 * Shows a fixed-length list of payment rows in a RecyclerView, with an optional header view and
 * footer view supplied from outside. getItemCount is hardcoded to 10 rows plus one for each of the
 * header and footer that is set. getItemViewType uses that count to map position 0 to the header
 * and the last position to the footer. onCreateViewHolder wraps the supplied header or footer View
 * directly and inflates the row layout only for normal rows. ViewHolder looks up different child
 * views depending on which View it wraps, so onBindViewHolder may touch only the fields filled for
 * that view type.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;

public class PayInfoAdapter extends RecyclerView.Adapter<PayInfoAdapter.ViewHolder> {

    private Context context;

    public PayInfoAdapter(Context context) {
        this.context = context;
    }

    //类型一：底部
    public static final int TYPE_FOOTER = 1;

    //类型二：普通条目
    public static final int TYPE_NORMAL = 2;

    //类型三：头部
    public static final int TYPE_HEADER = 3;

    //头部和底部
    private View mHeaderView, mFooterView;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //若有头部（不为空），并且itemType等于头部类型TYPE_HEADER
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The caller's header View instance is wrapped as is rather than inflated, so there is
            // one header holder around one shared View.
            return new ViewHolder(mHeaderView);
        }

        //若有脚部（不为空），并且itemType等于脚部类型TYPE_FOOTER
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }

        //否则我们就返回普通条目的ViewHolder
        return new ViewHolder(View.inflate(context, R.layout.items_pay_info, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each branch reads only the holder fields that the ViewHolder constructor sets for that
        // type; the other fields stay null.
        if (getItemViewType(position) == TYPE_HEADER) {
            holder.mPortrait.setImageResource(R.mipmap.default_portrait);
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderInfoActivity_.intent(context).start();
                }
            });

        } else if (getItemViewType(position) == TYPE_NORMAL) {

            // The positions are absolute adapter positions, header included, so with a header set,
            // position 1 is the first normal row. Because holders are recycled, the else branch
            // must hide both views again, or rows would keep the visibility from an earlier bind.
            if (position == 1) {
                holder.header.setVisibility(View.VISIBLE);
                holder.remind.setVisibility(View.VISIBLE);
            } else if (position == 6) {
                holder.header.setVisibility(View.VISIBLE);
                holder.peopleNum.setText("4人未支付");
                holder.remind.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.GONE);
                holder.remind.setVisibility(View.GONE);
            }
            holder.portrait.setImageResource(R.mipmap.default_portrait);
        }
    }

    @Override
    public int getItemCount() {
        //如果有头部和底部，就返回12
        //如果有头部或者底部，就返回11
        //如果头，尾都没有，就返回10
        return (mHeaderView == null && mFooterView == null) ? 10 : (mHeaderView != null && mFooterView != null) ? 12 : 11;
    }

    public View getmFooterView() {
        return mFooterView;
    }

    /**
     * 给脚布局赋值
     *
     * @param mFooterView
     */
    public void setmFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        // By this point getItemCount already counts the new footer, so getItemCount() - 1 is the
        // footer's position.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * 给头布局赋值
     *
     * @param mHeaderView
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        // The header always takes position 0, so the insertion is reported there.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        //position代表条目索引
        //如果头和尾都没有的话，就不用分类型
        if (mFooterView == null && mHeaderView == null) {
            return TYPE_NORMAL;
        }
        //如果position等于0，并且头部不为空，就显示头部
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        }
        //如果position是最后一条，并且脚部不为空，就显示脚部
        if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }
        //否则显示普通条目item
        return TYPE_NORMAL;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public Button pay;
        public ImageView mPortrait; //头像
        public RelativeLayout header;
        public TextView peopleNum;
        public TextView remind;
        public TextView name;
        public TextView payInfo;
        public ImageView portrait;

        public ViewHolder(View itemView) {
            super(itemView);

            // The type is chosen by comparing identity against the current header and footer
            // fields at construction time, so every other View is treated as a normal row.
            if (itemView == mFooterView) {
                pay = (Button) itemView.findViewById(R.id.action_to_pay);
            } else if (itemView == mHeaderView) {
                mPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            } else {
                peopleNum = (TextView) itemView.findViewById(R.id.tv_people_num);
                remind = (TextView) itemView.findViewById(R.id.tv_remind);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                payInfo = (TextView) itemView.findViewById(R.id.tv_pay_info);
                portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
                header = (RelativeLayout) itemView.findViewById(R.id.rl_header);

            }

        }
    }
}
