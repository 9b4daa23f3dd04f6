/*
 * Binds each clock-in record to a row that shows its address, location, day, month and time, plus
 * a thumbnail of the first attached file when the record has one. Thumbnails need an OSS client,
 * which arrives later through setOss; until then, or if signing fails, rows show the ic_stance
 * drawable. The list is held by reference and can be swapped through setClockInResponseList, and
 * tapping a thumbnail hands the first attachment's Metadata to the listener.
 */
package com.talvarel.qiyunonline.attendance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.model.ClockInResponse;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.Constants;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class FieldPrintAdapter extends RecyclerView.Adapter<FieldPrintAdapter.ViewHolder>{
    /**
     * createdAt must be an ISO date-time with seconds and a zone offset but no fraction of a
     * second, or parsing fails.
     */
    DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();
    OnListFragmentInteractionListener<Metadata> listener;
    private Context context;
    final int thumbnailSize;
    private List<ClockInResponse> clockInResponseList;
    private OSS oss;

    public FieldPrintAdapter(Context context, List<ClockInResponse> clockInResponseList, OnListFragmentInteractionListener<Metadata> listener) {
        this.context = context;
        this.listener = listener;
        this.clockInResponseList = clockInResponseList;
        // getDimensionPixelSize already returns pixels, so no dp2px conversion is needed.
        thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.attachment_thumbnail_size);
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.items_field_print, null));
    }

    public void setClockInResponseList(List<ClockInResponse> clockInResponseList) {
        this.clockInResponseList = clockInResponseList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The image is reset first because holders are recycled: a row with no attachment or no
        // usable URL would otherwise keep the previous row's image.
        holder.imageview.setImageResource(R.drawable.ic_stance);
        final ClockInResponse clockInResponse = clockInResponseList.get(position);
        if (!QArrays.isEmpty(clockInResponse.ossInfo)) {
            String mUrl = "";
            final Metadata metadata = clockInResponse.ossInfo.get(0);
            if (oss != null) {
                try {
                    // Signs the first attachment's path with the thumbnail size appended as height
                    // and width (size 120 gives path@120h_120w_1e_1c), valid for
                    // Constants.OSS_EXPIRE, then replaces the first "oss" in the signed URL with
                    // "img".
                    mUrl = oss.presignConstrainedObjectURL(metadata.bucket, metadata.path + "@" + thumbnailSize + "h_" + thumbnailSize + "w_1e_1c", Constants.OSS_EXPIRE).replaceFirst("oss", "img");
                } catch (ClientException e) {
                    e.printStackTrace();
                }
            }
            // mUrl is still empty when no client has been set yet or signing threw, so Glide is
            // skipped and the placeholder stays.
            if (!TextUtils.isEmpty(mUrl)) {
                Glide.with(context)
                        .load(mUrl)
                        .error(R.drawable.ic_stance) //占位图错误时图片
                        .into(holder.imageview);
            }

        }
        holder.address.setText(clockInResponse.address);
        holder.location.setText(clockInResponse.location);
        try {
            DateTime currentTime = formatter.parseDateTime(clockInResponse.createdAt);
            int month = currentTime.getMonthOfYear();
            int day = currentTime.getDayOfMonth();
            // The day is passed before the month. The span enlarges the first one or two
            // characters, as many as the day has digits, to 22 dp, so it marks the day only if the
            // day_month text starts with it.
            SpannableString spannableString = new SpannableString(context.getString(R.string.day_month, day, month));
            spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, String.valueOf(day).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.date.setText(spannableString);
            holder.time.setText(currentTime.toString("HH:mm", Locale.getDefault()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time through getAdapterPosition, because rows shift
                // when items are inserted at the top.
                if (listener != null && !QArrays.isEmpty(clockInResponse.ossInfo))
                listener.onListFragmentInteraction(holder.getAdapterPosition(), clockInResponse.ossInfo.get(0));
            }
        });

    }

    @Override
    public int getItemCount() {
        return clockInResponseList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageview;
        public TextView date;
        public TextView time;
        public TextView location;
        public TextView address;
        RelativeLayout rlDate;
        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView)itemView.findViewById(R.id.tv_date);
            time = (TextView)itemView.findViewById(R.id.tv_time);
            location = (TextView)itemView.findViewById(R.id.tv_location);
            address = (TextView)itemView.findViewById(R.id.tv_address);
            rlDate = (RelativeLayout)itemView.findViewById(R.id.rl_date);
            imageview = (ImageView)itemView.findViewById(R.id.imageview);

        }
    }
}
