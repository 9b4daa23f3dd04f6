/*
 * Lists payroll name/value rows, optionally followed by one footer that summarizes should-pay,
 * company-assumed and real-pay amounts. The footer exists only when realPay is non-empty and sits
 * at position lists.size(). The summary setters do not notify the adapter, so callers set them
 * before the list is laid out or refresh afterwards.
 */
package com.talvarel.qiyunonline.payroll.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.payroll.model.Payroll;

import java.util.List;

public class PayRollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * These view types tell the single footer apart from ordinary column rows.
     */
    private static final int VIEW_TYPE_FOOTER=1;
    private static final int VIEW_TYPE_NORMAL=2;
    public List<Payroll> lists;
    public Context context;
    private boolean showFooter;
    /**
     * These summary strings are shown in the footer. A null or empty value hides the matching
     * footer row, except realPay, which decides whether the footer exists at all.
     */
    private String shouldPay;
    private String realPay;
    private String companyAssume;

    public PayRollAdapter(boolean showFooter,List<Payroll>lists, Context ctx) {
        this.showFooter = showFooter;
        this.lists=lists;
        this.context=ctx;
    }

    /**
     * This only stores the value. Nothing is redrawn until the next bind or a notify call.
     */
    public void setCompanyAssume(String companyAssume) {
        this.companyAssume=companyAssume;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay=shouldPay;
    }

    /**
     * This changes what getItemCount returns, but it does not notify the adapter. The caller must
     * refresh so the footer appears or disappears.
     */
    public void setRealPay(String realPay) {
        this.realPay=realPay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer layout is used only for VIEW_TYPE_FOOTER. Every other position gets a column
        // row.
        return viewType==VIEW_TYPE_FOOTER ? new FooterViewHolder(View.inflate(parent.getContext(), R.layout.item_payroll_footer, null)) : new ViewHolder(View.inflate(parent.getContext(), R.layout.list_item_payroll_column, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder) {
            ViewHolder viewHolder= (ViewHolder) holder;
            Payroll pr= lists.get(position);
            viewHolder.name.setText(pr.name);
            viewHolder.value.setText(pr.value);
        }else if(holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder= (FooterViewHolder) holder;
            // Visibility is set in both branches, so a reused footer holder never keeps an earlier
            // hidden or shown state.
            if(TextUtils.isEmpty(shouldPay)){
                footerViewHolder.rlShould.setVisibility(View.GONE);
            }else{
                footerViewHolder.rlShould.setVisibility(View.VISIBLE);
                footerViewHolder.wagesTotal.setText(shouldPay);
            }
            if(TextUtils.isEmpty(companyAssume)){
                footerViewHolder.rlCompanyPay.setVisibility(View.GONE);
            }else{
                footerViewHolder.rlCompanyPay.setVisibility(View.VISIBLE);
                footerViewHolder.companyPay.setText(companyAssume);
            }
            // realPay is not checked here, because the footer is only counted when realPay is
            // non-empty.
            footerViewHolder.actualWages.setText(realPay);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last row is the footer. For example, with 3 rows, positions 0 to
        // 2 are normal and position 3 is the footer.
        return position==lists.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // With 3 rows and realPay "5000" the count is 4. With an empty realPay the count is 3 and
        // position 3 is never requested.
        return TextUtils.isEmpty(realPay) ? lists.size() : lists.size() + 1;
    }

    public void setLists(List<Payroll> lists) {
        this.lists=lists;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView value;
        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.name);
            value= (TextView) itemView.findViewById(R.id.value);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView wagesTotal;
        TextView actualWages;
        TextView companyPay;
        RelativeLayout rlShould;
        RelativeLayout rlCompanyPay;
        private FooterViewHolder(View itemView) {
            super(itemView);
            wagesTotal= (TextView) itemView.findViewById(R.id.wagesTotal);
            actualWages= (TextView) itemView.findViewById(R.id.actualWages);
            companyPay= (TextView) itemView.findViewById(R.id.companyPay);
            rlShould= (RelativeLayout) itemView.findViewById(R.id.rl_should);
            rlCompanyPay= (RelativeLayout) itemView.findViewById(R.id.rl_company_pay);
        }
    }
}
