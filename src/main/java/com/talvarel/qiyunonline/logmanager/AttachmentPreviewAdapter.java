/*
 * Fills a grid with attachment thumbnails from a list of AttachmentPreview items. getView reuses a
 * recycled view and its ViewHolder, then uses Glide to load the file's URL when the MIME type
 * mentions an image, or an icon chosen by MIME type otherwise. The list is held by reference, so
 * changes to it appear once the grid redraws.
 */
package com.talvarel.qiyunonline.logmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.logmanager.model.AttachmentPreview;
import com.talvarel.qiyunonline.utils.GlideUrlNoToken;
import com.talvarel.qiyunonline.utils.MimeType;

import java.util.List;

@Deprecated
public class AttachmentPreviewAdapter extends BaseAdapter {

    List<AttachmentPreview> mValues;

    public AttachmentPreviewAdapter(List<AttachmentPreview> values) {
        mValues = values;
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public Object getItem(int i) {
        return mValues.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids change whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only when there is no recycled view. The holder is stored in the view's tag, so
        // findViewById runs once per view.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_attachment_preview, viewGroup, false);
            holder.mFileThumbnail = (ImageView) view.findViewById(R.id.iv_attachment_thumbnail);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AttachmentPreview attachmentPreview = mValues.get(i);
        if (holder.mFileThumbnail != null) {
            // Any MIME type containing "image" counts. For example, "image/png" loads the file
            // itself, while "application/pdf" gets the icon from MimeType.getIconByMime.
            if (attachmentPreview.mimeType.contains("image")) {
                // Glide cancels any earlier request on the same ImageView, so a recycled cell does
                // not keep showing the previous item's thumbnail.
                Glide.with(viewGroup.getContext())
                        .load(new GlideUrlNoToken(attachmentPreview.mUrl))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(holder.mFileThumbnail);
            } else {
                Glide.with(viewGroup.getContext())
                        .load(MimeType.getIconByMime(attachmentPreview.mimeType))
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(holder.mFileThumbnail);
            }
        }
        return view;
    }

    static class ViewHolder {
        ImageView mFileThumbnail;
    }
}
