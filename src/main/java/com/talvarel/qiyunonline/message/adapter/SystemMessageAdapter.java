/*
 * Shows the messages of one category in list_item_system_message rows. The whole list can be
 * swapped through setMessageList, which redraws every row, and a null list counts as empty. The
 * category string given at construction picks one icon for every row. Creation times are parsed
 * from their ISO strings on each bind.
 */
package com.talvarel.qiyunonline.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.message.model.SystemMessageBean;
import com.talvarel.qiyunonline.message.view.SystemMessageListActivity;
import com.talvarel.qiyunonline.utils.TimeUtils;

import org.joda.time.format.ISODateTimeFormat;

import java.util.List;

/**
 * Rows of one message category: title, content and time, with an icon for the category the list
 * was opened for (system, file or points messages).
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder> {

    /**
     * Not final, because setMessageList replaces it; it may be null.
     */
    private List<SystemMessageBean> messageList;
    private final Context context;
    /**
     * Fixed for the adapter's life and only used to choose the icon.
     */
    private final String type;

    public SystemMessageAdapter(List<SystemMessageBean> messageList, Context context, String type) {
        this.messageList = messageList;
        this.context = context;
        this.type = type;
    }

    public void setMessageList(List<SystemMessageBean> messageList) {
        this.messageList = messageList;
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_system_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SystemMessageBean message = messageList.get(position);
        holder.title.setText(message.title);
        holder.content.setText(message.content);
        // GONE drops the empty line, so rows with only a title are shorter.
        holder.content.setVisibility(TextUtils.isEmpty(message.content) ? View.GONE : View.VISIBLE);
        // ISO time with or without fractional seconds.
        holder.time.setText(TextUtils.isEmpty(message.createdAt) ? ""
                : TimeUtils.friendlyTime(context, ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(message.createdAt)));
        // Equality is called on the constants, so a null or unknown type is allowed and falls
        // through to the system icon. For example, "reward" gives the reward icon and "sysmsg"
        // gives the system icon.
        if (SystemMessageListActivity.FILEMSG.equals(type)) {
            holder.icon.setImageResource(R.drawable.ic_message_file);
        } else if (SystemMessageListActivity.REWARD.equals(type)) {
            holder.icon.setImageResource(R.drawable.ic_message_reward);
        } else {
            holder.icon.setImageResource(R.drawable.ic_message_system);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before the first page
        // arrives.
        return messageList == null ? 0 : messageList.size();
    }

    /**
     * Views are looked up once per holder and reused on every rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
