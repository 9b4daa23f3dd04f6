/*
 * Binds a list of announcements, owned by the caller, to data-bound cards. Each card's creator
 * name is looked up from the stored token's tenant and the local contacts. Taps go back through an
 * optional listener, with the row's current adapter position. The list is held by reference and
 * the adapter never changes it, so the owner edits it and then calls a notify method.
 */
package com.talvarel.qiyunonline.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.ListAnnouncementBinding;
import com.talvarel.qiyunonline.message.model.param.AnnouncementDetails;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.List;

/**
 * Announcement cards in the same list_announcement layout as the message tab's latest card: title,
 * content, time, read and unread counts, the creator's avatar and an unread mark.
 */
public class AnnouncementListAdapter extends RecyclerView.Adapter<AnnouncementListAdapter.ViewHolder> {

    /**
     * Not copied: whatever the owner adds, replaces or clears shows up here after the owner's next
     * notify call.
     */
    private final List<AnnouncementDetails> values;
    /**
     * May be null; taps are then ignored.
     */
    private final OnListFragmentInteractionListener<AnnouncementDetails> listener;

    public AnnouncementListAdapter(List<AnnouncementDetails> values,
                                   OnListFragmentInteractionListener<AnnouncementDetails> listener) {
        this.values = values;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListAnnouncementBinding binding = ListAnnouncementBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnnouncementDetails announcement = values.get(position);
        ListAnnouncementBinding binding = holder.binding;
        Context context = binding.getRoot().getContext();
        binding.announcementTitle.setText(announcement.title);
        binding.announcementContent.setText(announcement.content);
        binding.publishTime.setText(TimeUtils.friendlyTime(context, announcement.createdAt));
        binding.readNumber.setText(context.getString(R.string.message_number_of_read, announcement.readCount));
        binding.unreadNumber.setText(context.getString(R.string.message_number_of_unread, announcement.noReadCount));
        // INVISIBLE, unlike GONE, keeps the mark's space, so read and unread cards have the same
        // layout.
        binding.readTag.setVisibility("unread".equals(announcement.status) ? View.VISIBLE : View.INVISIBLE);
        // The creator is an employee id; the name comes from the local contacts.
        String tenantId = Token.getToken(context).tenantId;
        // This lookup runs on every bind, so a card scrolled back into view shows the contacts'
        // current name.
        String name = UserDataSource.getUserNameByEmployeeId(context, tenantId, announcement.createUser);
        // No image source is passed; only the resolved name reaches the avatar helper.
        UiUtils.setAvatar(context, null, binding.avatar, name);
        binding.root.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not bind time. It stays correct after rows are
                // inserted above, as the list screen does with new announcements. It can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.onListFragmentInteraction(holder.getAdapterPosition(), announcement);
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * Keeps the binding so each bind reaches its views without lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ListAnnouncementBinding binding;

        ViewHolder(ListAnnouncementBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
