/*
 * Lists folders with an owner-scope icon, a file count with a recent-upload line, and an unread
 * marker driven by message tips. onCreateViewHolder reads the login token, which onBindViewHolder
 * needs to resolve the uploader's name for tenant and org folders, so binding relies on a holder
 * having been created first. setMessageTips replaces the tip counts and binds all rows again; the
 * marker shows only for tenant folders with public-folder tips and org folders with department
 * tips.
 */
package com.talvarel.qiyunonline.file.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.model.FileFolder;
import com.talvarel.qiyunonline.message.model.param.MessageTips;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.utils.TimeUtils;

import java.util.List;

/**
 * 文件夹列表
 */
public class FileFolderAdapter extends RecyclerView.Adapter<FileFolderAdapter.ViewHolder> {

    private List<FileFolder> values;
    private MessageTips.FileMessageTips messageTips;
    private Token token;

    public FileFolderAdapter(List<FileFolder> data) {
        this.values = data;
    }

    @Override
    public FileFolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_file_folder, parent, false);
        // Read again on each holder creation; every later bind uses the most recently read token.
        token = Token.getToken(itemView.getContext());
        return new FileFolderAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FileFolderAdapter.ViewHolder holder, int position) {
        FileFolder fileFolder = values.get(position);
        Context context = holder.itemView.getContext();
        holder.folderName.setText(fileFolder.name);

        // Any owner type other than the three listed falls back to the tenant icon.
        switch (fileFolder.ownerType) {
            case "tenant":
                holder.icon.setImageResource(R.drawable.ic_file_scope_tenant);
                break;
            case "org":
                holder.icon.setImageResource(R.drawable.ic_file_scope_department);
                break;
            case "emp":
                holder.icon.setImageResource(R.drawable.ic_file_scope_employee);
                break;
            default:
                holder.icon.setImageResource(R.drawable.ic_file_scope_tenant);
        }
        if (!TextUtils.isEmpty(fileFolder.recentlyUploadUser)) {
            String name = null;
            String releasedTime = null;
            // shared folders show the uploader's name, personal folders the upload time
            if ("tenant".equals(fileFolder.ownerType) || "org".equals(fileFolder.ownerType)) {
                name = UserDataSource.getUserNameByEmployeeId(context, token.tenantId, fileFolder.recentlyUploadUser);
                // In both branches the two variables end up holding the same string, so the second
                // span below covers exactly the trailing name or time.
                releasedTime = name;
            } else {
                releasedTime = TimeUtils.friendlyTime(context, fileFolder.recentlyUploadTime);
                name = releasedTime;
            }

            String desc = context.getString(R.string.files_files_count_and_recently_upload, fileFolder.fileCount, releasedTime);
            SpannableString sp = new SpannableString(desc);
            // Colors from index 1 for the number of digits in the count, so a count of 12 colors
            // indices 1 and 2; this lines up with the count only when the formatted string puts it
            // after exactly one leading character.
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorPrimary)), 1, String.valueOf(fileFolder.fileCount).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colors the last name.length() characters, which matches the name or time only when
            // it ends the formatted string.
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textColorPrimary)), sp.length() - name.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.folderDescription.setText(sp);
        } else {
            holder.folderDescription.setText(context.getString(R.string.files_files_count, fileFolder.fileCount));
        }

        // With no tips every marker is hidden, and emp folders never show it.
        if (messageTips != null) {
            if ("tenant".equals(fileFolder.ownerType) && messageTips.publicFolder.count > 0) {
                holder.readStatus.setVisibility(View.VISIBLE);
            } else if ("org".equals(fileFolder.ownerType) && messageTips.department.count > 0) {
                holder.readStatus.setVisibility(View.VISIBLE);
            } else {
                holder.readStatus.setVisibility(View.GONE);
            }
        } else {
            holder.readStatus.setVisibility(View.GONE);
        }
    }

    public void setMessageTips(MessageTips.FileMessageTips messageTips) {
        this.messageTips = messageTips;
        // Skips the notify call while the list is empty.
        if (getItemCount() > 0) {
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return values != null ? values.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView folderName;
        TextView folderDescription;
        ImageView readStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            readStatus = (ImageView) itemView.findViewById(R.id.read_status);
            folderName = (TextView) itemView.findViewById(R.id.name);
            folderDescription = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
