/*
 * Shows one row per legion war with the war's name. For the legion whose member list contains the
 * logged-in employee's id, the row also shows that legion's name, progress, rank, the personal
 * contribution and the war status. legionsBean is a field reused as scratch state across binds.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;

import java.util.List;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class MyLegionRecordAdapter extends RecyclerView.Adapter<MyLegionRecordAdapter.ViewHolder> {

    private Context context;
    private List<LegionWarDetails> lists;
    /**
     * Set during onBindViewHolder to the logged-in employee's legion for the row being bound; its
     * value means something only within that call.
     */
    private LegionWarDetails.LegionsBean legionsBean;
    /**
     * ISO date-time parser without milliseconds, applied to each war's endTime.
     */
    DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

    public MyLegionRecordAdapter(Context context, List<LegionWarDetails> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.items_my_legion_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LegionWarDetails legionWarDetails = lists.get(position);
        holder.legion.setText(legionWarDetails.name);
        // the legion found for an earlier row must not carry over to this one
        legionsBean = null;
        // The break leaves only the member loop, so the scan goes on through later legions; if the
        // employee appears in more than one, the last match wins.
        for (LegionWarDetails.LegionsBean bean : legionWarDetails.legions){
            for (String string : bean.members){
                // Calling equals on the token's employeeId means a null entry in members compares
                // as false instead of throwing. The token is fetched again for each member
                // compared.
                if (Token.getToken(context).employeeId.equals(string)){
                    legionsBean = bean;
                    break;
                }
            }
        }
        // When the employee is in no legion, the legion fields are cleared.
        if (legionsBean != null){
            holder.legionName.setText(legionsBean.name);
            // Progress is capped at 100%. Below the KPI it is commitValue * 100 / kpiValue: with
            // commitValue 30 and kpiValue 120 the computed value is 25, and a percent sign is
            // appended.
            if (legionsBean.commitValue >= legionWarDetails.kpiValue){
                holder.legionProgress.setText("100%");
            }else {
                holder.legionProgress.setText(String.valueOf(legionsBean.commitValue * 100 / legionWarDetails.kpiValue) + "%");
            }
            holder.legionRank.setText(String.valueOf(legionsBean.ranking));
            // The contribution value and kpiUnit are concatenated directly, with no separator.
            holder.integral.setText(legionWarDetails.personalCommitValue + legionWarDetails.kpiUnit );
            formatter.parseDateTime(legionWarDetails.endTime);
            // Only a pkResult of "processing" gives the first status label. Any other value,
            // including null, gives the second.
            if ("processing".equals(legionWarDetails.pkResult)){
                holder.status.setText("进行中");
            }else {
                holder.status.setText("已结束");
            }
        }else {
            holder.legionName.setText("");
            holder.legionProgress.setText("");
            holder.legionRank.setText("");
            holder.integral.setText("");
            holder.status.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView legion, status, integral, legionName, legionProgress, legionRank;

        public ViewHolder(View itemView) {
            super(itemView);
            legion = (TextView) itemView.findViewById(R.id.tv_legion);
            integral = (TextView) itemView.findViewById(R.id.tv_integral);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            legionName = (TextView) itemView.findViewById(R.id.tv_legion_name);
            legionProgress = (TextView) itemView.findViewById(R.id.tv_legion_progress);
            legionRank = (TextView) itemView.findViewById(R.id.tv_legion_rank);
        }
    }
}
