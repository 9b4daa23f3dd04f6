/*
 * Adapts a list of BankAccount objects to a RecyclerView with an optional footer view at the end.
 * getItemCount and getItemViewType both depend on whether mFooterView is set: with a footer, the
 * count is one more than the list size and the last position is the footer type.
 * onCreateViewHolder reuses that single footer view for the footer type, and the ViewHolder picks
 * its child views by checking whether it wraps that footer. Card rows show the bank name, a masked
 * tail of the card number and a logo loaded with Glide; the footer's click goes to the registered
 * BankCardListener.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.BankAccount;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.ViewHolder> {

    /**
     * View types; TYPE_FOOTER is returned only for the last position, and only when a footer is
     * set.
     */
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    private Context context;
    private List<BankAccount> lists;
    private BankCardListener bankCardListener;
    private View mFooterView;

    public BankCardListAdapter(Context context, List<BankAccount> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Replaces the list reference and redraws every row; passing in the same list after changing
     * it also works.
     */
    public void setData(List<BankAccount> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }
    public void setBankCardListener(BankCardListener bankCardListener){
        this.bankCardListener = bankCardListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        return new ViewHolder(View.inflate(context, R.layout.items_bank_card_info, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // bankCardListener must be set before the footer is tapped, since the click calls it
            // directly.
            holder.addBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bankCardListener.addBankCard();
                }
            });
        }
        if (getItemViewType(position) == TYPE_NORMAL) {
            holder.bankName.setText(lists.get(position).bank);

            // An empty or null number leaves cardNum's text as it was.
            if (!TextUtils.isEmpty(lists.get(position).bankCardNo)) {
                try{
                    // Takes the last four characters, e.g. "6222021234567890" gives "7890"; a
                    // number shorter than four characters makes substring throw, which falls into
                    // the catch below.
                    String tail = lists.get(position).bankCardNo.substring(lists.get(position).bankCardNo.length() - 4, lists.get(position).bankCardNo.length());
                    holder.cardNum.setText(context.getString(R.string.bank_code_with_star, tail));
                }catch (Exception ex){
                    holder.cardNum.setText(context.getString(R.string.unknow_bank_card));
                }

            }
            Glide.with(this.context)
                    .load(context.getString(R.string.bank_tag_url, lists.get(position).bankCode))
                    .error(R.mipmap.ic_launcher)
                    .into(holder.bankIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mFooterView != null ? lists.size() + 1 : lists.size();
    }

    public View getmFooterView() {
        return mFooterView;
    }

    public void setmFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        // The footer takes the position just past the cards, e.g. with 3 cards it is inserted at
        // position 3 and getItemCount becomes 4.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView addBankCard;
        public ImageView bankIcon;
        public TextView bankName;
        public TextView cardType;
        public TextView cardNum;

        public ViewHolder(View itemView) {
            super(itemView);
            // An identity check: only the holder wrapping mFooterView gets the add-card text view,
            // and card rows get the other four views.
            if (itemView == mFooterView) {
                addBankCard = (TextView) itemView.findViewById(R.id.tv_add_bank_card);
            } else {
                bankIcon = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
                bankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
                cardType = (TextView) itemView.findViewById(R.id.tv_card_type);
                cardNum = (TextView) itemView.findViewById(R.id.tv_card_num);
            }
        }
    }

    public interface BankCardListener {
        void addBankCard();
    }
}
