/*
 * Binds each BankAccount to a row of list_item_change_bank_card. Each row shows the bank name, the
 * card number split into a grouped leading part and its last four characters, and a logo that
 * Glide fetches. Rows are recycled through ViewHolder tags, so view lookups happen once per
 * inflated row, and items comes from MyBaseAdapter.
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

public class ChangeBankCardAdapter extends MyBaseAdapter<BankAccount> {


    public ChangeBankCardAdapter(List<BankAccount> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so only a fresh inflate needs
        // findViewById. The tag must be set there or the cast below fails for reused rows.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_change_bank_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankAccount ba = items.get(position);
        holder.bankName.setText(ba.bank);
        String bankCard = RegexUtils.bankCardReplaceWithStar(ba.bankCardNo);

        // Drops the last four characters of the string from bankCardReplaceWithStar and passes the
        // rest to delimitString with group size 4 and a space separator. This line and the tail
        // line below both throw if the card number is shorter than four characters.
        String prev = RegexUtils.delimitString(bankCard.substring(0, bankCard.length() - 4), 4, " ");
        holder.preBankCardNo.setText(prev);
        // The tail is cut from the stored bankCardNo itself, so a number ending 1234 shows 1234
        // here.
        holder.tailBankCardNo.setText(ba.bankCardNo.substring(ba.bankCardNo.length() - 4));

        // bank_tag_url is a format string filled with the bank code to build the logo address.
        String url = parent.getContext().getString(R.string.bank_tag_url, ba.bankCode);

        // If the load fails, Glide shows the launcher icon in place of the logo.
        Glide.with(parent.getContext())
                .load(url)
                .error(R.mipmap.ic_launcher)
                .into(holder.bankLogo);
        return convertView;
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
