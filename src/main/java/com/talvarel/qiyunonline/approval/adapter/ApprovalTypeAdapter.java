/*
 * Shows the approval forms a user can start as a grid of icon-and-name cells, one per FormRecord.
 * Each cell's icon comes from a static table keyed by the form's internal form name. The table is
 * filled once when the class loads and is shared by every instance; forms not in it get the
 * general icon. Taps go to the optional listener with the current position and the record.
 */
package com.talvarel.qiyunonline.approval.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApprovalTypeAdapter extends RecyclerView.Adapter<ApprovalTypeAdapter.ViewHolder> {

  private final List<FormRecord> mValues;
  private OnListFragmentInteractionListener<FormRecord> listener;
  /**
   * Static, so all adapters share one table; it is written only in the static block at class load.
   */
  private static Map<String, Integer> map = new HashMap<>();

  public ApprovalTypeAdapter(List<FormRecord> mValues,
                             OnListFragmentInteractionListener<FormRecord> listener) {
    this.mValues = mValues;
    this.listener = listener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.grid_item_approval_type, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    final FormRecord formRecord = mValues.get(position);
    // HashMap.get returns null both for an unknown name and for a null form name, and either case
    // falls back to the general icon: "payment" gets the payment icon, while a name like "travel"
    // gets the general one.
    Integer resId = map.get(formRecord.getFormName());
    holder.mDrawable.setImageResource(resId != null ? resId : R.drawable.ic_approval_general);
    // The visible label comes from the display name, while the icon key is the separate form name.
    holder.mText.setText(formRecord.getName());

    holder.itemView.setOnClickListener(v -> {
      if (null != listener) {
        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        listener.onListFragmentInteraction(holder.getAdapterPosition(), formRecord);
      }
    });
  }

  /**
   * Ids equal positions, so they shift whenever the list changes.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return mValues.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView mDrawable;
    TextView mText;

    public ViewHolder(View itemView) {
      super(itemView);
      mDrawable = (ImageView) itemView.findViewById(R.id.icon);
      mText = (TextView) itemView.findViewById(R.id.text);
    }
  }

  static {
    // Twelve form names map to icons; general_approval maps to the same icon that is used as the
    // fallback.
    map.put("leave_request", R.drawable.ic_approval_leave);
    map.put("trip_request", R.drawable.ic_approval_trip);
    map.put("resign_request", R.drawable.ic_approval_resign);
    map.put("out_request", R.drawable.ic_approval_out);
    map.put("overtime_request", R.drawable.ic_approval_overtime);
    map.put("purchase", R.drawable.ic_approval_purchase);
    map.put("payment", R.drawable.ic_approval_payment);
    map.put("reimbursement", R.drawable.ic_approval_reimbursement);
    map.put("contract", R.drawable.ic_approval_contract);
    map.put("materialget", R.drawable.ic_approval_material_get);
    map.put("general_approval", R.drawable.ic_approval_general);
    map.put("project_approval", R.drawable.ic_approval_project);
  }
}
