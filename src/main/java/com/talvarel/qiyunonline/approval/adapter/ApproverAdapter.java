/*
 * Lists a form's approvers in order, each row with an avatar that opens the user's profile, a
 * name, and an indicator image on every row except the last.
 */
package com.talvarel.qiyunonline.approval.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.GetApproversResponse;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

public class ApproverAdapter extends RecyclerView.Adapter<ApproverAdapter.ViewHolder> {

  /**
   * Held by reference; getItemCount reads its size live, and the last-row check depends on that
   * count.
   */
  private List<GetApproversResponse.Approver> approvers;

  public ApproverAdapter(List<GetApproversResponse.Approver> approvers) {
    this.approvers = approvers;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.list_approver, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    GetApproversResponse.Approver approver = approvers.get(position);
    Context context = holder.itemView.getContext();
    UiUtils.setAvatar(context, approver.userId, holder.avatar, approver.name);
    holder.name.setText(approver.name);

    UiUtils.tapToSeeProfile(context, approver.userId, holder.avatar);

    // With three approvers, rows 0 and 1 show the indicator and row 2 hides it; both branches set
    // visibility because a recycled holder keeps whatever value it was last given.
    boolean isLastOne = position == getItemCount() - 1;
    holder.indicator.setVisibility(isLastOne ? View.GONE : View.VISIBLE);
  }

  @Override
  public int getItemCount() {
    return approvers.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView avatar;
    TextView name;
    ImageView indicator;

    public ViewHolder(View itemView) {
      super(itemView);
      avatar = (ImageView) itemView.findViewById(R.id.avatar);
      name = (TextView) itemView.findViewById(R.id.name);
      indicator = (ImageView) itemView.findViewById(R.id.indicator);
    }
  }
}
