/*
 * Binds each Transaction to a recycled list row: a holder caches the row's child views once, and
 * each call fills the amount with a formatted string, picks the amount color from the inout type,
 * and splits the parsed creation time into a date field and a time field.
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
import com.talvarel.qiyunonline.purse.model.Transaction;
import com.talvarel.qiyunonline.ui.MyBaseAdapter;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.List;

import org.joda.time.DateTime;

public class TransferRecordAdapter extends MyBaseAdapter<Transaction> {

    public TransferRecordAdapter(List<Transaction> items) {
        super(items);
    }

    public TransferRecordAdapter() {
        super();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in, and its holder is stored as
        // the view's tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_transfer_record, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Transaction trading = items.get(position);
        viewHolder.money.setText(context.getString(R.string.signed_money, trading.amount));

        // Inout types "0" and "1" get the accent color and every other value falls back to the
        // primary text color; both branches set a color because a recycled row would otherwise
        // keep the color of its previous item.
        switch (trading.inoutType) {
            case "0":
            case "1":
                viewHolder.money.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            default:
                viewHolder.money.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
                break;
        }

        // The same parsed instant feeds both fields: the date as year/month/day with slashes, and
        // the time as 24-hour hours and minutes.
        DateTime dateTime = TimeUtils.parseDateTime(trading.createdAt);
        viewHolder.date.setText(dateTime.toString("yyyy/MM/dd"));
        viewHolder.time.setText(dateTime.toString("HH:mm"));
        return convertView;
    }


    private static class ViewHolder {
        ImageView avatar;
        TextView date;
        TextView time;
        TextView name;
        TextView money;

        public ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.avatar);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            name = (TextView) view.findViewById(R.id.name);
            money = (TextView) view.findViewById(R.id.money);
        }
    }
}
