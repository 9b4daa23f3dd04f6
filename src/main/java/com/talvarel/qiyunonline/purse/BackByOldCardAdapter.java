/*
 * Renders each BankAccount row of a plain list adapter, reusing rows through a tagged ViewHolder
 * so findViewById runs only when a row is first inflated. The card number is shown in two parts: a
 * starred prefix spaced into groups of four, and the last four characters taken from the raw
 * number. Glide loads the bank logo from a URL built from the bank code.
 */
package com.talvarel.qiyunonline.purse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.ui.MyBaseAdapter;
import com.talvarel.qiyunonline.utils.RegexUtils;

import java.util.List;

public class BackByOldCardAdapter extends MyBaseAdapter<BankAccount> {

    public BackByOldCardAdapter(List<BankAccount> items) {
        super(items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means there is no row to recycle, so a new one is inflated and its holder
        // stored as the tag; otherwise the holder is read back from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_back_by_old_card, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final BankAccount bankAccount = items.get(i);
        viewHolder.bankName.setText(bankAccount.bank);
        String itemCardNum = RegexUtils.bankCardReplaceWithStar(bankAccount.bankCardNo);
        // Drops the last four characters of the starred string so they can be shown from the
        // unmasked number in tailBankCardNo instead.
        String mask = itemCardNum.substring(0, itemCardNum.length() - 4);
        viewHolder.preBankCardNo.setText(RegexUtils.delimitString(mask, 4, " "));
        viewHolder.tailBankCardNo.setText(bankAccount.bankCardNo.substring(bankAccount.bankCardNo.length() - 4));

        // The error call falls back to the launcher icon when the logo can't be loaded.
        Glide.with(viewGroup.getContext())
                .load(viewGroup.getContext().getString(R.string.bank_tag_url, bankAccount.bankCode))
                .error(R.mipmap.ic_launcher)
                .into(viewHolder.bankLogo);
        return view;
    }

    private static class ViewHolder {
        ImageView bankLogo;
        TextView bankName;
        TextView preBankCardNo;
        TextView tailBankCardNo;

        ViewHolder(View view) {
            bankLogo = (ImageView) view.findViewById(R.id.bankLogo);
            bankName = (TextView) view.findViewById(R.id.bankName);
            preBankCardNo = (TextView) view.findViewById(R.id.preBankCardNo);
            tailBankCardNo = (TextView) view.findViewById(R.id.tailBankCardNo);
        }
    }
}
