/*
 * Binds a list of contracts that share one status to rows whose status label and button text
 * depend on that status. Each row's button tap is forwarded to the list listener with the status
 * and the current real-name data. The status is fixed at construction, while the contract list and
 * the real-name data can be replaced later.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractBean;
import com.talvarel.qiyunonline.contract.ui.model.RealNameBean;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.List;

/**
 * 我的合同Fragment列表Adapter
 */

public class MyContractsAdapter extends RecyclerView.Adapter<MyContractsAdapter.ViewHolder> {

    /**
     * One status string for every row; only "await-emp-sign" and "emp-signed" set the status and
     * button text.
     */
    private String type;
    private List<ContractBean> contractsList;
    private Context context;
    private MyContractFragment.OnListFragmentInteractionListener mListener;
    /**
     * Read when a button is tapped, not when the row is bound, so calling setRealNameBean later
     * also affects rows already on screen.
     */
    private RealNameBean realNameBean;

    public MyContractsAdapter(Context context, String type, MyContractFragment.OnListFragmentInteractionListener listener, List<ContractBean> contractsList) {
        this.context = context;
        this.type = type;
        mListener = listener;
        this.contractsList = contractsList;
    }

    public void setRealNameBean(RealNameBean realNameBean) {
        this.realNameBean = realNameBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(View.inflate(context, R.layout.items_my_contacts, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ContractBean contract = contractsList.get(position);

        if ("await-emp-sign".equals(type)) {//待签署
            holder.actionNext.setText(context.getString(R.string.go_to_sign));
            holder.contactStatus.setText(context.getString(R.string.to_be_signed));

        } else if ("emp-signed".equals(type)) {//已签署
            holder.actionNext.setText(context.getString(R.string.go_to_check));
            holder.contactStatus.setText(context.getString(R.string.a_signed));
        }
        holder.contactName.setText(contract.legalEntityName);
        holder.name.setText(contract.employeeName);
        // Start and end times are formatted with a year-month-day pattern and placed into their
        // label format strings.
        holder.startDate.setText(context.getString(R.string.contract_start_time, TimeUtils.parseDateTime(contract.startTime, "yyyy年MM月dd日")));
        holder.endDate.setText(context.getString(R.string.contract_end_time, TimeUtils.parseDateTime(contract.endTime, "yyyy年MM月dd日")));
        // A new listener is set on every bind, so a recycled holder reports the contract now at
        // this position rather than the one it showed before.
        holder.actionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mListener.onListFragmentClick(realNameBean,type, contract);
            }
        });
    }

    /**
     * Keeps the caller's list reference without copying it and redraws every row.
     */
    public void setContractsList(List<ContractBean> contractsList) {
        this.contractsList = contractsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must be non-null from construction
        // onward.
        return contractsList.size();
    }

    /**
     * Views are looked up once per holder, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView contactName;
        TextView name;
        TextView contactStatus;
        TextView startDate;
        TextView endDate;
        TextView actionNext;

        public ViewHolder(View itemView) {
            super(itemView);

            contactName = (TextView) itemView.findViewById(R.id.contact_name);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            contactStatus = (TextView) itemView.findViewById(R.id.tv_status);
            startDate = (TextView) itemView.findViewById(R.id.tv_start_date);
            endDate = (TextView) itemView.findViewById(R.id.tv_end_date);
            actionNext = (TextView) itemView.findViewById(R.id.tv_to_sign);

        }
    }
}
