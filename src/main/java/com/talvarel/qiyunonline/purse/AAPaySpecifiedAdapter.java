/*
 * Lists the members chosen for a specified-amount split and keeps a running summary of their
 * amounts. Each row shows an avatar, a name and an editable amount. Typing in a row's amount field
 * goes through that row's watcher into the matching item's account. calculateTotal then recounts
 * the whole list and reports the people count, the sum and an over-limit flag to the listener. The
 * constructor sends one such report before anything is typed.
 */
package com.talvarel.qiyunonline.purse;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.AAPaySpecifiedAccount;
import com.talvarel.qiyunonline.utils.DecimalDigitsInputFilter;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;
import java.util.Locale;

public class AAPaySpecifiedAdapter extends RecyclerView.Adapter<AAPaySpecifiedAdapter.ViewHolder> {
    /**
     * Per-person ceiling. An amount above it raises the dialog flag in calculateTotal, and that
     * person is left out of the people count.
     */
    public static final int MAX_ACCOUNT = 5000;

    /**
     * Backing list, edited in place. The watchers write typed amounts straight into these items,
     * so the list passed to the constructor always holds the current amounts.
     */
    private List<AAPaySpecifiedAccount> items;

    private OnAccountChangedListener listener;

    /**
     * Built once and set on every bound row's amount field.
     */
    private InputFilter[] filters;

    public AAPaySpecifiedAdapter(List<AAPaySpecifiedAccount> items, OnAccountChangedListener listener) {
        this.items = items;
        this.listener = listener;
        filters = new InputFilter[] {
                    new DecimalDigitsInputFilter(6, 2),
                  };
        // Reports the starting totals at once, so the listener has a summary before any row is
        // edited.
        calculateTotal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_aa_pay_specified_account, parent, false);
        // Each holder gets its own watcher. It is attached once in the ViewHolder constructor and
        // only repointed at a new position on each bind.
        return new ViewHolder(itemView, new AAPaySpecifiedAdapter.MyTextWatcher());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AAPaySpecifiedAccount item = items.get(position);
        UiUtils.setAvatar(holder.avatar.getContext(), item.user.getUserId(), holder.avatar, item.user.getUserName());
        holder.name.setText(item.user.getUserName());
        holder.account.setFilters(filters);
        // The position must be set before the setText calls below. setText fires afterTextChanged,
        // which writes into items at this position, so a stale position would overwrite another
        // row's amount with this row's text.
        holder.textWatcher.updatePosition(holder.getAdapterPosition());
        // Zero is shown as an empty field. The empty text then resets the amount to 0 in
        // afterTextChanged, so the item stays unchanged.
        if(item.account == 0.0f) {
            holder.account.setText("");
        } else {
            // Locale.CHINA keeps a dot as the decimal mark, so Float.valueOf can read the text
            // back. For example, 12.5 shows as 12.50.
            holder.account.setText(String.format(Locale.CHINA, "%.02f", item.account));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Recomputes the summary from scratch over all items. Every amount goes into the total,
     * over-limit ones included, but only amounts in (0, MAX_ACCOUNT] count as people. Example:
     * amounts 100, 0 and 6000 give peopleNum 1, totalAccount 6100 and showDialog true.
     */
    private void calculateTotal() {
        int peopleNum = 0;
        float totalAccount = 0.0f;
        boolean showDialog = false;
        for (AAPaySpecifiedAccount item : items) {
            totalAccount += item.account;
            if(item.account > MAX_ACCOUNT) {
                showDialog = true;
            } else if(item.account > 0.0f) {
                peopleNum++;
            }
        }

        // With no listener the summary is computed and dropped.
        if (listener != null) {
            listener.onAccountChanged(peopleNum, totalAccount, showDialog);
        }
    }

    /**
     * Receives the summary after construction and after every text change in any row.
     */
    interface OnAccountChangedListener {
        void onAccountChanged(int peopleNum, float totalAccount, boolean showDialog);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        EditText account;
        MyTextWatcher textWatcher;
        public ViewHolder(View itemView, MyTextWatcher textWatcher) {
            super(itemView);
            this.textWatcher = textWatcher;
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            account = itemView.findViewById(R.id.account);
            account.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Non-static so it can reach the adapter's items and calculateTotal. One instance lives per
     * holder.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * Adapter position of the row this watcher currently writes to, reset on each bind.
         */
        int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank input resets the amount to 0. So does anything Float.valueOf rejects, for
            // example a lone dot.
            String value = s.toString().trim();
            try {
                if (!value.isEmpty()) {
                    items.get(position).account = Float.valueOf(value);
                } else {
                    items.get(position).account = 0.0f;
                }
            } catch (NumberFormatException e) {
                items.get(position).account = 0.0f;
            }
            // Runs on every edit, including those caused by setText during binding, so the
            // listener can be called many times while rows scroll.
            calculateTotal();
        }
    }
}
