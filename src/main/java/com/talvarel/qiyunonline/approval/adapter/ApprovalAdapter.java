/*
 * Shows a list of approval requests as RecyclerView rows, each with the requester's avatar, title,
 * type, two timestamps, a status line and a key/value summary. Rows are inflated in
 * onCreateViewHolder, which also loads the login token on first use. They are filled in
 * onBindViewHolder, which reads that token for the tenant id and the user's name. In CC mode every
 * row shows the same carbon-copy label instead of the item's own status. Taps go to the optional
 * listener with the row's current position and the bound item.
 */
package com.talvarel.qiyunonline.approval.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.model.bean.ApprovalBasic;
import com.talvarel.qiyunonline.approval.model.bean.KeyValueBean;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.Organization;
import com.talvarel.qiyunonline.provider.Organization_Table;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class ApprovalAdapter extends RecyclerView.Adapter<ApprovalAdapter.ViewHolder> {

  /**
   * Held by reference: getItemCount reads its size live, so after the caller changes the list it
   * must notify the adapter before rows are rebound.
   */
  private final List<ApprovalBasic> values;
  private OnListFragmentInteractionListener<ApprovalBasic> listener;

  /**
   * When true, the status column ignores item.status and shows a carbon-copy label built from the
   * current user's name.
   */
  private boolean isCCList;

  public ApprovalAdapter(List<ApprovalBasic> items, OnListFragmentInteractionListener<ApprovalBasic> listener) {
    this(items, listener, false);
  }

  public ApprovalAdapter(List<ApprovalBasic> items, OnListFragmentInteractionListener<ApprovalBasic> listener,
                         boolean isCCList) {
    this.values = items;
    this.listener = listener;
    this.isCCList = isCCList;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.list_approval, parent, false);
    // Loaded once, on the first created row; RecyclerView creates a holder before binding it, so
    // token is set by the time onBindViewHolder reads tenantId or userName.
    if (token == null) {
      token = Token.getToken(view.getContext());
    }
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    ApprovalBasic item = values.get(position);
    Context context = holder.itemView.getContext();
    UiUtils.setAvatar(context, item.userId, holder.avatar, item.userName);

    holder.title.setText(item.title);

    holder.type.setText(item.approvalTypeName);

    // The finish time shows the date only, while the creation time shows the date down to seconds;
    // both fields must be non-null here.
    holder.updateTime.setText(item.taskFinishedAt.toString("yyyy.MM.dd"));
    holder.commitTime.setText(item.createdAt.toString("yyyy-MM-dd HH:mm:ss"));

    if (!isCCList) {
      switch (item.status) {
        case "approving":
          holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_processing, 0, 0, 0);
          // For department assignees, assignees holds an organization uuid that is looked up in
          // the local database, and a missing row leaves the status blank; any other assignee type
          // treats the value as an employee id resolved within the token's tenant.
          if ("department_member".equals(item.waitTask.assigneeType)) {
            Organization organization = SQLite.select().from(Organization.class)
              .where(Organization_Table.uuid.eq(item.waitTask.assignees)).querySingle();
            holder.status.setText(organization != null ? organization.name : "");
          } else {
            String approver = UserDataSource.getUserNameByEmployeeId(context, token.tenantId, item.waitTask.assignees);
            holder.status.setText(context.getString(R.string.approval_approving_by, approver));
          }
          holder.status.setTextColor(ContextCompat.getColor(context, R.color.textColorLink));
          break;
        case "approved":
          holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_pass, 0, 0, 0);
          holder.status.setText(R.string.approval_passed);
          holder.status.setTextColor(ContextCompat.getColor(context, R.color.greenDark));
          break;
        case "cancelled":
          holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_cancelled, 0, 0, 0);
          holder.status.setText(R.string.approval_cancelled);
          holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
          break;
        case "rejected":
          holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_rejected, 0, 0, 0);
          holder.status.setText(R.string.approval_rejected);
          holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
          break;
        // Any status not matched above falls back to the processing icon with an unknown-status
        // label.
        default:
          holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_processing, 0, 0, 0);
          holder.status.setText(R.string.approval_status_unknown);
          holder.status.setTextColor(ContextCompat.getColor(context, R.color.textColorLink));
          break;
      }
    } else {
      holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approval_cc, 0, 0, 0);
      holder.status.setText(context.getString(R.string.approval_cc_to, token.userName));
      holder.status.setTextColor(ContextCompat.getColor(context, R.color.greenDark));
    }

    // When QArrays.isEmpty reports no key/value pairs, the whole summary container is hidden.
    if (QArrays.isEmpty(item.keyValueBeanList)) {
      holder.summary.setVisibility(View.GONE);
    } else {
      // A recycled holder still holds the previous item's summary rows, so they are cleared before
      // one text row is added per pair; without this, summaries would pile up across rebinds.
      holder.summary.removeAllViews();
      holder.summary.setVisibility(View.VISIBLE);
      for (KeyValueBean keyValue : item.keyValueBeanList) {
        TextView textView = (TextView) View.inflate(context, R.layout.approval_summary_text, null);
        textView.setText(context.getString(R.string.key_value, keyValue.key, keyValue.value));
        holder.summary.addView(textView);
      }
    }

    // The item is captured at bind time, but the position is read at click time so it follows
    // later insertions or removals; it can be RecyclerView.NO_POSITION while the row is being
    // removed.
    holder.itemView.setOnClickListener(v -> {
      if (null != listener) {
        listener.onListFragmentInteraction(holder.getAdapterPosition(), item);
      }
    });
  }

  /**
   * The id is just the position, so an item's id changes whenever rows above it are added or
   * removed.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return values.size();
  }

  /**
   * Looks up each child view once per inflated row, so binding does no repeated findViewById
   * calls.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    final ImageView avatar;
    final TextView title;
    final TextView type;
    final TextView commitTime;
    final TextView status;
    final TextView updateTime;
    final LinearLayout summary;

    public ViewHolder(View view) {
      super(view);
      avatar = (ImageView) view.findViewById(R.id.avatar);
      title = (TextView) view.findViewById(R.id.title);
      type = (TextView) view.findViewById(R.id.type);
      commitTime = (TextView) view.findViewById(R.id.commit_time);
      status = (TextView) view.findViewById(R.id.status);
      updateTime = (TextView) view.findViewById(R.id.update_time);
      summary = (LinearLayout) view.findViewById(R.id.ll_summary);
    }
  }

  /**
   * Shared by all rows; it stays null until the first onCreateViewHolder call.
   */
  private Token token;
}
