/*
 * Renders an approval's history as RecyclerView rows, one per ApprovalChain entry, each showing
 * the assignee, an icon and text for the step, and a time. Entries with type 1 are process steps
 * styled by their status string; every other entry is shown as a quoted comment. The login token
 * is read once in the constructor from the application context and is used to label the current
 * user's own submission. Times are left blank for steps that are still waiting.
 */
package com.talvarel.qiyunonline.approval.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.AppContext;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalChain;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

public class ApprovalChainAdapter extends RecyclerView.Adapter<ApprovalChainAdapter.ViewHolder> {

  /**
   * Held by reference; getItemCount and each bind read it live.
   */
  private List<ApprovalChain> dataSet;

  public ApprovalChainAdapter(List<ApprovalChain> dataSet) {
    this.dataSet = dataSet;
    // Read here rather than at bind time, so every bind can rely on it without waiting for a view
    // to be created.
    this.token = Token.getToken(AppContext.getInstance());
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_approve_chain, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Context context = holder.itemView.getContext();
    final ApprovalChain item = dataSet.get(position);
    // Department assignees get a fixed organization icon and no profile tap; the listener is
    // cleared because a recycled holder may still carry one from a person row.
    if ("department_member".equals(item.assigneeType)) {
      Glide.with(context).load(R.drawable.ic_organization).into(holder.avatar);
      holder.avatar.setOnClickListener(null);
    } else {
      UiUtils.setAvatar(holder.itemView.getContext(), item.assigneeId, holder.avatar, item.assigneeName);
      UiUtils.tapToSeeProfile(context, item.assigneeId, holder.avatar);
    }
    // Default name text; the status cases below set it again, and initial_approval replaces it
    // with a self label when the assignee is the logged-in user.
    holder.name.setText(item.assigneeName);
    if (item.type == 1) { // 流程状态
      switch (item.status) {
        case "initial_approval":
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_initial_approval, 0, 0, 0);
          // Compares against token.userId, so both the token and its userId must be non-null here.
          if (token.userId.equals(item.assigneeId)) {
            holder.name.setText(context.getString(R.string.approval_chain_self, item.assigneeName));
          } else {
            holder.name.setText(item.assigneeName);
          }
          holder.comment.setText(R.string.approval_submit_new_approval);
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.greenDark));
          break;
        case "initial":
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_waiting, 0, 0, 0);
          holder.name.setText(item.assigneeName);
          holder.comment.setText(R.string.approval_waiting_approve);
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
          break;
        case "approving":
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_processing, 0, 0, 0);
          holder.name.setText(item.assigneeName);
          holder.comment.setText(R.string.approval_approving);
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.textColorLink));
          break;
        case "approved":
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_passed, 0, 0, 0);
          holder.name.setText(item.assigneeName);
          holder.comment.setText(R.string.approval_passed);
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.greenDark));
          break;
        case "rejected":
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_rejected, 0, 0, 0);
          holder.name.setText(item.assigneeName);
          holder.comment.setText(R.string.approval_rejected);
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.red));
          break;
        // A transfer step shows the server-supplied result text instead of a fixed label.
        case "transfer":
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_transfer, 0, 0, 0);
          holder.name.setText(item.assigneeName);
          holder.comment.setText(item.result);
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.greenDark));
          break;
        // The two carbon-copy states set literal strings rather than string resources.
        case "cc_notice":
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_cc, 0, 0, 0);
          holder.name.setText(item.assigneeName);
          holder.comment.setText("已抄送");
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
          break;
        case "wait_cc_notice":
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_wait_cc, 0, 0, 0);
          holder.name.setText(item.assigneeName);
          holder.comment.setText("抄送通知");
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
          break;
        // Any status not listed above is drawn the same way as approving.
        default:
          holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_processing, 0, 0, 0);
          holder.name.setText(item.assigneeName);
          holder.comment.setText(R.string.approval_approving);
          holder.comment.setTextColor(ContextCompat.getColor(context, R.color.textColorLink));
          break;
      }
    } else { // 评论
      holder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_chain_comment, 0, 0, 0);
      holder.name.setText(item.assigneeName);
      holder.comment.setText(context.getString(R.string.quotation_marks, item.comment));
      holder.comment.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
    }
    // Time is hidden for initial and approving, the steps still pending, and parsed into a display
    // string for every other status. Comment rows pass through the same check, so a comment whose
    // status is one of those two also shows no time.
    if (!"initial".equals(item.status) && !"approving".equals(item.status)) {
      holder.time.setText(TimeUtils.parseDateTime(item.time, "yyyy.MM.dd HH:mm"));
    } else {
      holder.time.setText("");
    }
  }

  @Override
  public int getItemCount() {
    return dataSet.size();
  }

  /**
   * Caches the four child views of a chain row.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView avatar;
    TextView name;
    TextView comment;
    TextView time;

    public ViewHolder(View itemView) {
      super(itemView);
      avatar = (ImageView) itemView.findViewById(R.id.avatar);
      name = (TextView) itemView.findViewById(R.id.name);
      comment = (TextView) itemView.findViewById(R.id.comment);
      time = (TextView) itemView.findViewById(R.id.time);
    }
  }

  private Token token;
}
