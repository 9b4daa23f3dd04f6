/*
 * Shows payroll records by name, with an icon chosen by each record's isPrevious flag. Tapping a
 * row passes the holder's current adapter position and a record to the listener. setLists swaps
 * the list and redraws all rows.
 */
package com.talvarel.qiyunonline.payroll.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.payroll.model.SmartPayrollResponse;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.QArrays;

import java.util.List;

public class PayrollHistoryAdapter extends RecyclerView.Adapter<PayrollHistoryAdapter.ViewHolder>{

    private List<SmartPayrollResponse> lists;
    private Context context;
    OnListFragmentInteractionListener<SmartPayrollResponse> listener;

    public PayrollHistoryAdapter(Context ctx, List<SmartPayrollResponse> lists, OnListFragmentInteractionListener<SmartPayrollResponse> listener) {
        this.context=ctx;
        this.lists=lists;
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the adapter's context and a null parent.
        return new ViewHolder(View.inflate(context, R.layout.item_payroll_history, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(lists.get(position).name);
        // Only the exact string "y" selects ic_right. Null or any other value gives ic_forward,
        // and calling equals on the literal avoids a null dereference.
        if ("y".equals(lists.get(position).isPrevious)) {
            holder.ivTag.setImageResource(R.drawable.ic_right);
        } else {
            holder.ivTag.setImageResource(R.drawable.ic_forward);
        }
        // A new listener is set on every bind and replaces the one from the holder's earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is skipped when QArrays reports the list empty. The position comes
                // from getAdapterPosition at click time, while the record comes from the position
                // captured at bind time.
                if (!QArrays.isEmpty(lists)) {
                    listener.onListFragmentInteraction(holder.getAdapterPosition(), lists.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void setLists(List<SmartPayrollResponse> lists) {
        this.lists=lists;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView ivTag;
        public ViewHolder(View v) {
            super(v);
            name= (TextView) v.findViewById(R.id.name);
            ivTag= (ImageView) v.findViewById(R.id.iv_tag);
        }
    }
}
