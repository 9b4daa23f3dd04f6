/*
 * Backs a list of records with one row per Record. Each row shows the first attached file's name
 * and size, whether a local copy exists, and the record's creation time. Rows reuse inflated views
 * through a ViewHolder kept in the view's tag. Each record's attachment list is parsed from its
 * JSON string with Gson only when needed and then cached on the record.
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
import com.talvarel.qiyunonline.profile.model.Record;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.io.File;
import java.util.List;

class RecordAdapter extends BaseAdapter {
    /**
     * The list is held, not copied, so later changes to it appear once the adapter is notified.
     */
    private List<Record> records;
    private Gson gson;

    public RecordAdapter(List<Record> records) {
        this.records = records;
        gson = new Gson();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Record record = records.get(position);
        // The parsed list is written back to record.files, so later getView calls skip Gson. A
        // null fileString yields null, and the row takes the empty branch.
        if (record.files == null) {
            record.files = gson.fromJson(record.fileString, new TypeToken<List<Record.File>>() {
            }.getType());
        }
        // Only the first attachment is handled for now
        if (!QArrays.isEmpty(record.files)) {
            // The "# " prefix is included in the colored span.
            String displayFileName = "# " + record.files.get(0).name;
            SpannableString spannableString = new SpannableString(displayFileName);
            // Example: "# report.pdf" has its last dot at index 8, so "# report" is colored and
            // ".pdf" keeps the default color. A name with no dot is colored in full.
            int endIndex = displayFileName.lastIndexOf(".");
            if (endIndex != -1) {
                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.textColorLink)),
                        0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.textColorLink)),
                        0, displayFileName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.fileName.setText(spannableString);

            String fileSize = CommonUtils.friendlyFileSize(record.files.get(0).size);
            holder.fileSize.setText(context.getString(R.string.file_size, fileSize));
            // The status only checks whether a file of the same name exists in internal storage;
            // the highlighted icon means it does.
            String path = FileUtils.getMyInternalFilePath(context, record.files.get(0).name);
            File file = new File(path);

            // set status.
            if (file.exists()) {
                holder.fileStatus.setImageResource(R.mipmap.ic_download_highlight);
            } else {
                holder.fileStatus.setImageResource(R.mipmap.ic_download_normal);
            }
        } else {
            // The views are cleared because a recycled row may still show a previous record's
            // file.
            holder.fileName.setText(null);
            holder.fileSize.setText(null);
            holder.fileStatus.setImageDrawable(null);
        }
        // createdAt is parsed by TimeUtils and shown as year-month-day hour:minute on every row,
        // whether or not it has files.
        holder.uploadDate.setText(TimeUtils.parseDateTime(record.createdAt).toString("yyyy-MM-dd HH:mm"));

        return convertView;
    }

    private static class ViewHolder {
        TextView recordCategory;
        TextView fileName;
        TextView fileSize;
        ImageView fileStatus;
        TextView uploadDate;

        public ViewHolder(View view) {
            recordCategory = (TextView) view.findViewById(R.id.record_category);
            fileName = (TextView) view.findViewById(R.id.file_name);
            fileSize = (TextView) view.findViewById(R.id.file_size);
            fileStatus = (ImageView) view.findViewById(R.id.file_status);
            uploadDate = (TextView) view.findViewById(R.id.upload_date);
        }
    }
}
