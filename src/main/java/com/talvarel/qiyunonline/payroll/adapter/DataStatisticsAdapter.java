/*
 * Binds monthly pay statistics to RecyclerView rows, each showing a year-month label and two
 * amounts with at least two decimal places. setList replaces the whole list and refreshes every
 * row. The row count is the list size, so the list must not be null once the RecyclerView starts
 * laying out.
 */
package com.talvarel.qiyunonline.payroll.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.profile.model.DataStatisticsBean;

import java.text.NumberFormat;
import java.util.List;

public class DataStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataStatisticsBean> list;
    private Context context;
    /**
     * The default-locale number format is shared by all rows. Its default maximum of three
     * fraction digits stays in place, so 1500 shows as 1500.00 (grouped per locale) and 12.3456
     * shows as 12.346.
     */
    NumberFormat numberFormat= NumberFormat.getNumberInstance();

    public DataStatisticsAdapter(List<DataStatisticsBean> list, Context ctx) {
        this.list=list;
        this.context=ctx;
        numberFormat.setMinimumFractionDigits(2);
    }

    public void setList(List<DataStatisticsBean> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so the attributes on the root of the item
        // layout are not resolved against the RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.item_data_statiscs,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder dataStatisticsHolder, int position) {
        if(dataStatisticsHolder instanceof ViewHolder) {
            ViewHolder realViewHolder= (ViewHolder) dataStatisticsHolder;
            // Both labels are tinted on every bind: real pay with the accent color, should pay
            // with a translucent ARGB color.
            ViewCompat.setBackgroundTintList(realViewHolder.tvRealPay, ColorStateList.valueOf(ContextCompat.getColor(context,R.color.colorAccent)));
            ViewCompat.setBackgroundTintList(realViewHolder.tvShouldPay, ColorStateList.valueOf(Color.parseColor("#40F4682A")));
            realViewHolder.realPay.setText(numberFormat.format(list.get(position).realPay));
            realViewHolder.shouldPay.setText(numberFormat.format(list.get(position).shouldPay));
            // A yearMonth with no dash gives a one-element array, so strs[1] throws. A null
            // yearMonth throws on split. Both cases fall into the catch and show the fixed
            // placeholder.
            try {
                String[] strs = list.get(position).yearMonth.split("-");
                realViewHolder.date.setText(context.getString(R.string.year_month, strs[0], strs[1]));
            }catch (Exception e) {
                realViewHolder.date.setText("未知年月");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView date;
        TextView shouldPay;
        TextView realPay;
        TextView tvRealPay;
        TextView tvShouldPay;
        public ViewHolder(View itemView) {
            super(itemView);
            date= (TextView) itemView.findViewById(R.id.tv_date);
            shouldPay= (TextView) itemView.findViewById(R.id.should_pay);
            realPay= (TextView) itemView.findViewById(R.id.real_pay);
            tvRealPay= (TextView) itemView.findViewById(R.id.tv_real_pay);
            tvShouldPay= (TextView) itemView.findViewById(R.id.tv_should_pay);
        }
    }
}
