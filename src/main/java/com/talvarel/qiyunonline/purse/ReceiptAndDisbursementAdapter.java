/*
 * ListView adapter over MyBaseAdapter that renders Transaction items. Each row shows the type
 * description, remaining balance, formatted time and signed amount. The amount's color depends on
 * inoutType. Rows reuse their looked-up child views through a holder kept in the view's tag.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.Transaction;
import com.talvarel.qiyunonline.ui.MyBaseAdapter;
import com.talvarel.qiyunonline.utils.TimeUtils;

public class ReceiptAndDisbursementAdapter extends MyBaseAdapter<Transaction> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        // A new row is inflated into the parent without attaching and tagged with its holder;
        // recycled rows take the holder from the tag and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_receipt_and_disbursement, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Transaction transaction = getItems().get(position);
        viewHolder.type.setText(Transaction.type2Description(transaction.type));
        viewHolder.balance.setText(
                context.getString(R.string.balance, transaction.remainingBalance));
        viewHolder.time.setText(
                TimeUtils.parseDateTime(transaction.createdAt).toString("yyyy.MM.dd HH:mm"));
        viewHolder.money.setText(
                context.getString(R.string.signed_money, transaction.amount));
        // "0" gets the accent color, "1" light red and any other value the primary text color.
        // Each branch sets a color because recycled rows keep their previous one.
        switch (transaction.inoutType) {
            case "0":
                viewHolder.money.setTextColor(
                        ContextCompat.getColor(context, R.color.colorAccent));
                break;

            case "1":
                viewHolder.money.setTextColor(
                        ContextCompat.getColor(context, android.R.color.holo_red_light));
                break;

            default:
                viewHolder.money.setTextColor(
                        ContextCompat.getColor(context, R.color.textColorPrimary));
                break;
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView type;
        TextView balance;
        TextView time;
        TextView money;

        public ViewHolder(View itemView) {
            type = (TextView) itemView.findViewById(R.id.type);
            balance = (TextView) itemView.findViewById(R.id.balance);
            time = (TextView) itemView.findViewById(R.id.time);
            money = (TextView) itemView.findViewById(R.id.money);
        }
    }
}
