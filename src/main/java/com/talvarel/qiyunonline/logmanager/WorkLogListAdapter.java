/*
 * Shows a list of work logs as RecyclerView rows. Each row gets the author avatar and name, the
 * title, the time, the comment and supporter counts, and a category label whose coloured spans
 * depend on the log type. An attachment grid holds up to four previews, with signed image URLs
 * built from the OSS client. Until setOSS supplies that client, every row hides its grid. Row taps
 * and thumb-up taps go to the fragment's listener, and the thumb-up control is disabled when the
 * current user already appears among the supporters.
 */
package com.talvarel.qiyunonline.logmanager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.logmanager.model.AttachmentPreview;
import com.talvarel.qiyunonline.logmanager.model.ThumbUp;
import com.talvarel.qiyunonline.logmanager.model.WorkLog;
import com.talvarel.qiyunonline.utils.Constants;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkLogListAdapter extends RecyclerView.Adapter<WorkLogListAdapter.ViewHolder> {
    /**
     * These type strings choose which category label onBindViewHolder builds, and the chosen one
     * is also written into each bound WorkLog's type field.
     */
    public static final String TEAM_LOG = "team_worklog";
    public static final String MY_ATTENTION_LOG = "at_worklog";
    public static final String MY_LOG = "my_worklog";
    /**
     * Caps the previews per row, so a log with 6 attachments shows only its first 4.
     */
    public static final int IMAGE_MAX_DISPLAY_NUMBER = 4;

    private Context ctx;
    private List<WorkLog> list;
    /**
     * Stays null until setOSS is called, and while it is null every row hides its attachment grid.
     */
    private OSS oss;
    private WorkLogListFragment.OnListFragmentInteractionListener mListener;
    /**
     * Read once from the attachment_thumbnail_size dimension and put into each image preview URL
     * as both the height and the width.
     */
    final int thumbnailSize;
    final private Token token;
    private String logType;
    private String companyName;

    public WorkLogListAdapter(final Context ctx, List<WorkLog> list, final String logType, WorkLogListFragment.OnListFragmentInteractionListener mListener) {
        this.ctx = ctx;
        this.list = list;
        this.logType = logType;
        this.companyName = Token.getToken(ctx).companyName;
        this.mListener = mListener;
        this.thumbnailSize = ctx.getResources().getDimensionPixelSize(R.dimen.attachment_thumbnail_size);
        // The token supplies both the company name used in the team label and the user id that is
        // compared with each supporter's createdBy.
        this.token = Token.getToken(ctx);
    }

    /**
     * The fragment passes the same list instance that it mutates, and the fragment's empty-view
     * observer relies on the notifyDataSetChanged call here.
     */
    public void setData(List<WorkLog> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw anything, so the caller must call notifyDataSetChanged afterwards for bound
     * rows to build previews, as the fragment does.
     */
    public void setOSS(OSS oss) {
        this.oss = oss;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView authorPortrait;
        public TextView author;
        public TextView time;
        public TextView category;
        public TextView title;
        public TextView commentsCount;
        public TextView thumbUpCount;
        public GridView attachments;
        public RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            authorPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            author = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            category = (TextView) itemView.findViewById(R.id.tv_category);
            title = (TextView) itemView.findViewById(R.id.work_log_title);
            commentsCount = (TextView) itemView.findViewById(R.id.work_log_comment_count);
            thumbUpCount = (TextView) itemView.findViewById(R.id.work_log_thumb_up_count);
            attachments = (GridView) itemView.findViewById(R.id.attachment_layout);
        }
    }

    @Override
    public WorkLogListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkLogListAdapter.ViewHolder(View.inflate(ctx, R.layout.list_item_work_log_list, null));
    }

    @Override
    public void onBindViewHolder(WorkLogListAdapter.ViewHolder viewHolder, int position) {
        // Holders are reused, so thumb-up is re-enabled before the supporter loop may disable it,
        // and with no supporters it stays enabled.
        viewHolder.thumbUpCount.setEnabled(true);
        final WorkLog workLog = list.get(position);
        // Stamps this adapter's type onto the item, which is the field the fragment's event
        // handler later compares with its own type.
        workLog.type = logType;
        viewHolder.attachments.setClickable(false);
        viewHolder.attachments.setPressed(false);
        viewHolder.attachments.setEnabled(false);
        if(!QArrays.isEmpty(workLog.attachments.items) && oss != null) {
            try {
                int maxCount = IMAGE_MAX_DISPLAY_NUMBER;
                // maxCount is the smaller of the item count and the cap: 2 attachments give 2, and
                // 9 give 4.
                if (workLog.attachments.items.size() <= IMAGE_MAX_DISPLAY_NUMBER) {
                    maxCount = workLog.attachments.items.size();
                }
                List<AttachmentPreview> data = new ArrayList<>();
                for(int i = 0; i < maxCount; i++) {
                    Attachment attachment = workLog.attachments.items.get(i);
                    AttachmentPreview ap = new AttachmentPreview();
                    ap.mimeType = attachment.mimeType;
                    // Only image MIME types get a URL, so other attachments are added with just
                    // their MIME type and mUrl left unset.
                    if (attachment.mimeType.contains("image")){
                        // The object path gets a suffix carrying thumbnailSize as height and
                        // width, so a size of 120 gives path + "@120h_120w_1e_1c". The result is
                        // presigned to expire after Constants.OSS_EXPIRE.
                        ap.mUrl = oss.presignConstrainedObjectURL(attachment.bucket, attachment.path + "@" + thumbnailSize + "h_" + thumbnailSize + "w_1e_1c",Constants.OSS_EXPIRE);
                        // Only the first occurrence of "oss" in the signed URL is replaced with
                        // "img".
                        ap.mUrl = ap.mUrl.replaceFirst("oss", "img");
                    }
                    data.add(ap);
                }
                AttachmentPreviewAdapter adapter = new AttachmentPreviewAdapter(data);
                viewHolder.attachments.setAdapter(adapter);
            } catch (ClientException e) {
                e.printStackTrace();
            }
            viewHolder.attachments.setVisibility(View.VISIBLE);
        } else {
            viewHolder.attachments.setVisibility(View.GONE);
        }

        if(WorkLogListAdapter.MY_LOG.equals(logType)) {
            SpannableString ss = new SpannableString(ctx.getString(R.string.release_my_log, ctx.getString(R.string.log_manager_spcile)));
            // The link colour runs from index 1 up to 10 characters before the end of the
            // formatted string, so these offsets depend on the wording of the string resource.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.textColorLink)), 1, ss.length() - 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.category.setText(ss);
        } else if(WorkLogListAdapter.MY_ATTENTION_LOG.equals(logType)) {
            SpannableString ss = new SpannableString(ctx.getString(R.string.release_attention_log));
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.textColorLink)), 1, ss.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span paints from index 7 to the end in the accent colour.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.colorAccent)), 7, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.category.setText(ss);
        } else if (WorkLogListAdapter.TEAM_LOG.equals(logType)) {
            // Uses the same format and offsets as the my-log label, with the company name filled
            // in instead.
            SpannableString ss = new SpannableString(ctx.getString(R.string.release_my_log, companyName));
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.textColorLink)), 1, ss.length() - 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.category.setText(ss);
        }

        UiUtils.setAvatar(ctx, workLog.uid, viewHolder.authorPortrait, workLog.userName);
        viewHolder.author.setText(workLog.userName);
        viewHolder.title.setText(workLog.title);
        viewHolder.time.setText(TimeUtils.parseDateTime(workLog.date, "yyyy-MM-dd HH:mm"));
        viewHolder.commentsCount.setText(String.valueOf(workLog.comments));
        // The shown count is the size of the supporters list, not a separately stored number.
        viewHolder.thumbUpCount.setText(String.valueOf(workLog.supports.items.size()));

        // Thumb-up stays disabled once the current user is found among the supporters
        for(ThumbUp thumbUp : workLog.supports.items) {
            if(!thumbUp.createdBy.equals(token.userId)) {
                viewHolder.thumbUpCount.setEnabled(true);
            } else {
                viewHolder.thumbUpCount.setEnabled(false);
                break;
            }
        }

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // workLog is the final item captured at bind time, so the callback gets the
                    // log this row showed when it was bound.
                    mListener.onListFragmentInteraction(workLog);
                }
            }
        });

        viewHolder.thumbUpCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mListener) {
                    mListener.thumbUp(workLog);
                    // The view is disabled right after the request so further taps do nothing, and
                    // the count text is not changed here.
                    v.setEnabled(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; the fragment always passes its initialised list.
        return list.size();
    }
}
