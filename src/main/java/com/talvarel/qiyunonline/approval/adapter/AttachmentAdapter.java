/*
 * Grid adapter for attachments. It inflates grid_item_approval_attachment and reuses cells through
 * a ViewHolder stored as the view's tag. Each cell shows the name and a MimeType icon, taken from
 * the stored mime type or from one guessed from the name or path.
 */
package com.talvarel.qiyunonline.approval.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.utils.MimeType;

import java.util.List;

/**
 * Grid cells for attachments: an icon chosen by mime type and the file name. The list is held by
 * reference, so callers change it and call notifyDataSetChanged.
 */
public class AttachmentAdapter extends BaseAdapter {

    private final List<Attachment> attachments;

    public AttachmentAdapter(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid. getItem is not reached then, because the count is 0.
        return attachments == null ? 0 : attachments.size();
    }

    @Override
    public Attachment getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated cell gets a new holder. A recycled cell reuses its tag, which
        // works because every cell this adapter returns is created here with a tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_approval_attachment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Attachment attachment = getItem(position);
        // A stored mimeType wins. Otherwise the type is guessed from name, or from path when name
        // is null.
        String mime = attachment.mimeType != null ? attachment.mimeType
                : MimeType.getMimeType(attachment.name != null ? attachment.name : attachment.path);
        holder.icon.setImageResource(MimeType.getIconByMime(mime));
        // The text is set even when name is null, which clears text left over from a recycled
        // cell.
        holder.name.setText(attachment.name);
        return convertView;
    }

    private static class ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.attachment_icon);
            name = (TextView) view.findViewById(R.id.attachment_name);
        }
    }
}
