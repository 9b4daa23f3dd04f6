/*
 * Binds a list of contracts to list rows, one row per contract, reusing row views through a holder
 * stored in each view's tag. When a row is bound, the contract's attachment JSON is parsed on
 * first use and kept on the contract. The row then shows the first attachment's name, its size and
 * a download icon that depends on whether a file of that name is already in internal storage. It
 * also shows the sign and end dates.
 */
package com.talvarel.qiyunonline.profile;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.profile.model.Contract;
import com.talvarel.qiyunonline.profile.model.Record;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.io.File;
import java.util.List;

public class ContractAdapter extends BaseAdapter {
    /**
     * Stored as passed in; the count and every row read it directly, so the adapter must be
     * notified after the list changes.
     */
    private List<Contract> contracts;
    /**
     * One Gson instance serves every row and is used only to parse each contract's fileString.
     */
    private Gson gson;

    public ContractAdapter(List<Contract> contracts) {
        this.contracts = contracts;
        gson = new Gson();
    }

    @Override
    public int getCount() {
        return contracts.size();
    }

    @Override
    public Object getItem(int position) {
        return contracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        final ViewHolder holder;

        // A new row view is inflated and tagged with its holder; a recycled view hands back its
        // holder, so the view lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_contract,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Contract contract = contracts.get(position);
        // The parsed list is written back onto the contract, so later binds of the same contract
        // skip the JSON parsing.
        if (contract.files == null) {
            contract.files = gson.fromJson(contract.fileString,
                    new TypeToken<List<Record.File>>() {
                    }.getType());
        }

    // Only the first attachment is shown; when there is none, the file views are cleared.
    if (!QArrays.isEmpty(contract.files)) {
       // For a name "a.pdf" the text is "# a.pdf" and lastDot is 3, so the span covers "# a" and
       // ".pdf" keeps the default color.
       String fileName = "# " + contract.files.get(0).name;
       SpannableString spannableString = new SpannableString(fileName);
       int lastDot = fileName.lastIndexOf(".");

       // Color the name up to the extension, or the whole text if there is none
       if (lastDot != -1) {
           spannableString.setSpan(new ForegroundColorSpan(
                           context.getResources().getColor(R.color.textColorLink)),
                   0,
                   lastDot,
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       }else {
           spannableString.setSpan(new ForegroundColorSpan(
                           context.getResources().getColor(R.color.textColorLink)),
                   0,
                   fileName.length(),
                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       }

       holder.fileName.setText(spannableString);

       String fileSize= CommonUtils.friendlyFileSize(contract.files.get(0).size);
       holder.fileSize.setText(context.getString(R.string.file_size,
               fileSize));

       // The icon is chosen by checking for a file with the attachment's name at the internal path
       // FileUtils builds, not by any flag on the contract.
       String fullFileNamePath = FileUtils.getMyInternalFilePath(context,
               contract.files.get(0).name);
       File file = new File(fullFileNamePath);
       if (file.exists()) {
           holder.fileStatus.setImageResource(R.mipmap.ic_download_highlight);
       } else {
           holder.fileStatus.setImageResource(R.mipmap.ic_download_normal);
       }
   } else {
       // These views are cleared explicitly because a recycled row may still show another
       // contract's attachment.
       holder.fileName.setText(null);
       holder.fileSize.setText(null);
       holder.fileStatus.setImageDrawable(null);
   }

        // Both timestamps go through TimeUtils.parseDateTime and are printed as "yyyy-MM-dd
        // HH:mm"; outOfDate shows the contract's endDate.
        holder.signDate.setText(TimeUtils.parseDateTime(contract.signDate).toString("yyyy-MM-dd HH:mm"));
        holder.outOfDate.setText(TimeUtils.parseDateTime(contract.endDate).toString("yyyy-MM-dd HH:mm"));

        return convertView;
    }

    private static class ViewHolder {
        TextView category;
        TextView fileName;
        TextView fileSize;
        ImageView fileStatus;
        TextView signDate;
        TextView outOfDate;

        public ViewHolder(View view) {
            category = (TextView) view.findViewById(R.id.category);
            fileName = (TextView) view.findViewById(R.id.file_name);
            fileSize = (TextView)view.findViewById(R.id.file_size);
            fileStatus = (ImageView)view.findViewById(R.id.file_status);
            signDate = (TextView) view.findViewById(R.id.sign_date);
            outOfDate = (TextView) view.findViewById(R.id.out_of_date);
        }
    }
}
