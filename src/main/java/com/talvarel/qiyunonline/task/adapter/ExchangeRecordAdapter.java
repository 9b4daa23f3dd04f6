/*
 * RecyclerView adapter listing exchange records. Each row shows the product name, score, quantity,
 * last update time, a status label and the first product image. The list is set from outside and
 * read directly on bind, and getItemCount treats a null list as empty.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.ExchangeRecord;
import com.talvarel.qiyunonline.utils.QArrays;

import java.util.List;

public class ExchangeRecordAdapter extends RecyclerView.Adapter<ExchangeRecordAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; changes the caller makes to this list show up on the next
     * bind.
     */
    private List<ExchangeRecord> dataSet;

    public ExchangeRecordAdapter() {
    }

    public List<ExchangeRecord> getDataSet() {
        return dataSet;
    }

    public void setDataSet(List<ExchangeRecord> dataSet) {
        // No notify call is made here, so the caller must refresh the view after setting a list.
        this.dataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_exchange_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ExchangeRecord exchangeRecord = dataSet.get(position);

        holder.productName.setText(exchangeRecord.goodsName);
        holder.score.setText(String.valueOf(exchangeRecord.score));
        // The pattern gives four-digit year, month and day, then the time on a 24-hour clock.
        holder.time.setText(exchangeRecord.updatedAt.toString("yyyy/MM/dd HH:mm"));
        holder.quantity.setText(String.valueOf(exchangeRecord.goodsNum));
        // Only "approving" records get a label: self delivery shows the wait-to-receive text, any
        // other method shows the approving text; every other status clears the text so a recycled
        // row keeps no old label.
        if ("approving".equals(exchangeRecord.status)) {
            if ("self".equals(exchangeRecord.deliveryMethod)) {
                holder.status.setText(R.string.task_exchange_wait_receive);
            } else {
                holder.status.setText(R.string.task_exchange_approving);
            }
        } else {
            holder.status.setText("");
        }
        String images = exchangeRecord.goodsImages;
        String[] split = images.split(";");
        if (!QArrays.isEmpty(split)) {
            // The default product image is both the placeholder and the error image, so a failed
            // load looks the same as one still pending.
            Glide.with(context)
                    .load("http:" + split[0])
                    .error(R.drawable.ic_default_product)
                    .placeholder(R.drawable.ic_default_product)
                    .into(holder.productImage);
        } else {
            // Reached when split returns no entries, e.g. images is ";", since split drops
            // trailing empty strings.
            Glide.with(context).load(R.drawable.ic_default_product).into(holder.productImage);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    /**
     * Looks up the six row views once per inflated row so binding doesn't search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName, score, status, quantity, time;

        public ViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            score = (TextView) itemView.findViewById(R.id.score);
            status = (TextView) itemView.findViewById(R.id.status);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
