/*
 * Shows a ticket's comments as list rows built in code instead of inflated from a layout. Each row
 * is a vertical LinearLayout holding an author/time line, the content, a horizontal strip of
 * attachment thumbnails and a status line. Rows are recycled through a ViewHolder kept as the
 * row's tag. Because of that, getView rebinds every part on each call, including emptying and
 * refilling the thumbnail strip.
 */
package com.cyvelix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.MessageStatu;
import com.cyvelix.utils.ImageLoaderManager;

import java.util.List;

/**
 * 工单回复列表：每行显示作者与时间、内容、附件图片和发送状态
 */
public class FeedBackDetailAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * This is the caller's own list, not a copy, so comments the caller adds or removes change
     * getCount directly.
     */
    private final List<Comment> list;

    public FeedBackDetailAdapter(Activity activity, List<Comment> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Comment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it shifts when items are inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            // dp converts density-independent units to pixels. For example, 10 dp at density 2.0
            // gives 20 px of padding on every side.
            int padding = dp(10);
            layout.setPadding(padding, padding, padding, padding);
            holder.tvAuthor = new TextView(activity);
            holder.tvAuthor.setTextColor(Color.GRAY);
            holder.tvAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.tvContent = new TextView(activity);
            holder.tvContent.setTextColor(Color.BLACK);
            holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.attachmentLayout = new LinearLayout(activity);
            holder.attachmentLayout.setOrientation(LinearLayout.HORIZONTAL);
            holder.tvStatus = new TextView(activity);
            holder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            layout.addView(holder.tvAuthor);
            layout.addView(holder.tvContent);
            layout.addView(holder.attachmentLayout);
            layout.addView(holder.tvStatus);
            // The holder is stored on the row so the else branch can recover the four views
            // without searching.
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Comment comment = getItem(position);
        String author = comment.getAuthor_name() != null ? comment.getAuthor_name() : "";
        String time = comment.getCreated_at() != null ? comment.getCreated_at() : "";
        // With no author name the line shows only the time. Otherwise it shows the author, two
        // spaces and the time. A null author or time counts as empty, so both missing gives an
        // empty line.
        holder.tvAuthor.setText(TextUtils.isEmpty(author) ? time : author + "  " + time);
        holder.tvContent.setText(comment.getContent());

        // A recycled row still holds the previous comment's thumbnails, so they must be cleared
        // before adding this comment's images.
        holder.attachmentLayout.removeAllViews();
        List<Attachment> attachments = comment.getList();
        // A null attachment list simply skips the loop.
        for (int i = 0; attachments != null && i < attachments.size(); i++) {
            String url = attachments.get(i).getContent_url();
            // Attachments without a URL get no thumbnail and take no space in the strip.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(60), dp(60));
            params.rightMargin = dp(5);
            holder.attachmentLayout.addView(imageView, params);
            // 本地刚选的图片是文件路径，服务器上的是网址
            ImageLoaderManager.getInstance().displayImage(url.startsWith("/") ? "file://" + url : url, imageView);
        }
        // The strip is hidden whenever nothing was added, including when every attachment lacked a
        // URL.
        holder.attachmentLayout.setVisibility(holder.attachmentLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // A null status, or any status other than SENDING or FAILED, hides the status line. A
        // recycled row therefore never keeps an old label.
        MessageStatu statu = comment.getMessageStatu();
        if (statu == MessageStatu.SENDING) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setTextColor(Color.GRAY);
            holder.tvStatus.setText("发送中...");
        } else if (statu == MessageStatu.FAILED) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setTextColor(Color.RED);
            holder.tvStatus.setText("发送失败，长按重发");
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates. At density 1.5, dp(5) is 7.5,
        // which becomes 7 px, and dp(60) is exactly 90 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    static class ViewHolder {
        TextView tvAuthor;
        TextView tvContent;
        LinearLayout attachmentLayout;
        TextView tvStatus;
    }
}
