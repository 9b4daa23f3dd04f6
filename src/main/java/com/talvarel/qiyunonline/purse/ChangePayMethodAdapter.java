/*
 * Draws each PayMethod as a row with an icon chosen by its type and a label built from its name
 * and balance. When the balance cannot cover the price given at construction, the row gets greyed
 * text and a balance-not-enough notice. isEnabled holds that rule, and getView reuses it so a
 * row's look matches whether the list lets the user tap it.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.PayMethod;
import com.talvarel.qiyunonline.ui.MyBaseAdapter;

import java.util.List;

public class ChangePayMethodAdapter extends MyBaseAdapter<PayMethod> {

    /**
     * The amount each method's balance is compared with; it is fixed for the adapter's life.
     */
    float price;

    public ChangePayMethodAdapter(List<PayMethod> items, float price) {
        super(items);
        this.price = price;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_change_pay_method, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayMethod pm = items.get(position);
        Context ctx = convertView.getContext();
        holder.name.setText(ctx.getString(R.string.pay_method_balance, pm.name, pm.balance));
        // Type "0" gets the balance icon and any other value gets the gold-coin icon. A null type
        // throws here.
        if(pm.type.equals("0")) {
            holder.icon.setImageResource(R.drawable.ic_balance);
        } else {
            holder.icon.setImageResource(R.drawable.ic_gold_coins);
        }

        // Both branches set the text colour, and a recycled row may still carry the other state.
        if(isEnabled(position)) {
            holder.balanceNotEnough.setVisibility(View.GONE);
            holder.name.setTextColor(ContextCompat.getColor(ctx, R.color.textColorPrimary));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(ctx, R.color.textColorSecondary));
            holder.balanceNotEnough.setText(ctx.getString(R.string.balance_not_enough, pm.name, pm.balance));
            holder.balanceNotEnough.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Equal counts as enough: with price 20, a balance of 20 is enabled and 19.99 is not.
        return items.get(position).balance >= price;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView balanceNotEnough;
        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            balanceNotEnough = (TextView) view.findViewById(R.id.balance_not_enough);
        }
    }
}
