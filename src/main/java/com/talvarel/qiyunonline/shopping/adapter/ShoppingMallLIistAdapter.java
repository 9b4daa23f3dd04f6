/*
 * RecyclerView adapter that shows each GoodsDetails item as a card with its name, exchange count,
 * update date, points and first image, loaded with Glide. It keeps the caller's list reference
 * rather than a copy, so changes to that list show after the next notify. setLists swaps in a new
 * list and calls notifyDataSetChanged, which also fires any registered data observers.
 */
package com.talvarel.qiyunonline.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.GoodsDetails;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.List;

public class ShoppingMallLIistAdapter extends RecyclerView.Adapter<ShoppingMallLIistAdapter.ViewHolder> {
    List<GoodsDetails> lists;
    private Context context;

    public ShoppingMallLIistAdapter(Context context,List<GoodsDetails> lists) {
        this.lists=lists;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout width and height attributes
        // are not applied as LayoutParams.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.item_shopping_mall, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsDetails  goodsDetails=lists.get(position);
        holder.title.setText(goodsDetails.name);
        // The exchange count fills the format argument of the already_exchange string, and the
        // points fill point_add in the same way.
        holder.exchangeNum.setText(context.getString(R.string.already_exchange,goodsDetails.exchangeNum));
        holder.updateDate.setText( context.getString(R.string.update_at,
                TimeUtils.parseDateTime(goodsDetails.updatedAt, "MM月dd日")));
        holder.point.setText(context.getString(R.string.point_add,goodsDetails.integral));
        // imgs holds protocol-relative URLs separated by ';'; the first one is shown
        String[] imageurls=goodsDetails.imgs.split(";");
        Glide.with(context).load("http:"+imageurls[0])
                .placeholder(R.drawable.ic_default_product)
                .error(R.drawable.ic_default_product)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list reference the adapter currently holds.
        return lists.size();
    }

    /**
     * Finds the item's child views once, when the holder is created, so binding does not repeat
     * the lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageView;
        TextView title;
        TextView exchangeNum;
        TextView updateDate;
        TextView point;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imageView= (ImageView) itemView.findViewById(R.id.imageView);
            title= (TextView) itemView.findViewById(R.id.title);
            exchangeNum= (TextView) itemView.findViewById(R.id.exchange_num);
            updateDate= (TextView) itemView.findViewById(R.id.update_date);
            point= (TextView) itemView.findViewById(R.id.point);
        }

    }

    /**
     * The given list is kept by reference, and the full-data notify redraws every row.
     */
    public void setLists( List<GoodsDetails> lists) {
        this.lists=lists;
        notifyDataSetChanged();
    }

}
