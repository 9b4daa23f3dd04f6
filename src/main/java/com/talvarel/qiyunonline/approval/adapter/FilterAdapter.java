/*
 * Single-choice list of filter options, each a pair whose first value is shown and whose second
 * value identifies the option. The chosen row is kept in checkedPosition, which starts at 0. The
 * setters clamp bad positions to 0, and row listeners update the choice and rebind every row so
 * that only the chosen row appears checked.
 */
package com.talvarel.qiyunonline.approval.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contact.CheckableRelativeLayout;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

  private List<Pair<String, String>> values;
  private int checkedPosition = 0;

  public FilterAdapter(List<Pair<String, String>> values) {
    this.values = values;
  }

  public int getCheckedPosition() {
    return checkedPosition;
  }

  /**
   * Out-of-range values fall back to the first row: with three options, both 5 and -1 become 0.
   */
  public void setCheckedPosition(int checkedPosition) {
    if (checkedPosition < values.size() && checkedPosition >= 0) {
      this.checkedPosition = checkedPosition;
    } else {
      this.checkedPosition = 0;
    }
  }

  /**
   * Matches on the pair's second value with null-safe equality; Iterables.indexOf gives -1 when
   * nothing matches, and setCheckedPosition turns that into 0. Because the check compares against
   * the raw index, a miss while row 0 is already checked still rebinds the list.
   */
  public void setCheckedItem(String item) {
    int index = Iterables.indexOf(values, input -> input != null && Objects.equal(input.second, item));
    if (checkedPosition != index) {
      setCheckedPosition(index);
      notifyDataSetChanged();
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_approval_filter, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final int adapterPosition = holder.getAdapterPosition();
    holder.name.setText(values.get(adapterPosition).first);
    // Checking a row makes it the selection, and unchecking the selected row moves the selection
    // back to the first row, so one choice always remains. Every row is then rebound so the
    // previously checked row clears.
    holder.checkLayout.setOnCheckedChangeListener((checkable, isChecked) -> {
      if (isChecked) {
        checkedPosition = holder.getAdapterPosition();
      } else if (checkedPosition == holder.getAdapterPosition()) {
        checkedPosition = 0;
      }
      notifyDataSetChanged();
    });
    // Each bind compares the position with checkedPosition, so a recycled row never keeps a stale
    // check mark.
    holder.checkLayout.setChecked(position == checkedPosition, false);
  }

  @Override
  public int getItemCount() {
    return values.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    TextView name;
    CheckableRelativeLayout checkLayout;

    public ViewHolder(View itemView) {
      super(itemView);
      name = (TextView) itemView.findViewById(R.id.name);
      checkLayout = (CheckableRelativeLayout) itemView.findViewById(R.id.check_layout);
    }
  }
}
