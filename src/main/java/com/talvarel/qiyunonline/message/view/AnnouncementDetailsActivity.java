/*
 * Shows one announcement: its fields, its creator's name from the local contacts, and an
 * attachments grid hosted in a fragment. onCreate uses the announcement passed in the intent when
 * there is one. Otherwise it fetches the announcement by id, and finishes when there is no id.
 * Both paths end in render. For an unread announcement, render calls markAsRead. On success,
 * markAsRead updates the counts in place and posts the same object on EventBus. Every request goes
 * into one CompositeSubscription, which is cleared in onDestroy.
 */
package com.talvarel.qiyunonline.message.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.file.view.AttachmentsPreviewFragment;
import com.talvarel.qiyunonline.message.model.param.AnnouncementDetails;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One announcement. Opened from a list with the whole announcement ("announcementDetails"), or from
 * a push notification with only its id ("id"), in which case it is fetched first. An unread
 * announcement is marked as read, and the read copy is posted on EventBus for the lists.
 */
public class AnnouncementDetailsActivity extends BaseActivity {

    private TextView title;
    private TextView creator;
    private TextView publishTime;
    private TextView content;
    private TextView readNumber;
    private TextView unreadNumber;
    private ImageView avatar;
    private View attachmentsLayout;
    /**
     * Holds the fetch and mark-as-read requests so onDestroy can drop them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_details);
        setTitle(R.string.announcement_details);
        title = (TextView) findViewById(R.id.announcement_title);
        creator = (TextView) findViewById(R.id.announcement_creator);
        publishTime = (TextView) findViewById(R.id.publish_time);
        content = (TextView) findViewById(R.id.announcement_content);
        readNumber = (TextView) findViewById(R.id.read_number);
        unreadNumber = (TextView) findViewById(R.id.unread_number);
        avatar = (ImageView) findViewById(R.id.avatar);
        attachmentsLayout = findViewById(R.id.attachments_layout);

        // addAttachments is true only on a fresh start (savedInstanceState == null). On recreation
        // the fragment manager already holds the attachments grid, so adding it again would stack
        // a second copy.
        AnnouncementDetails announcement = getIntent().getParcelableExtra("announcementDetails");
        if (announcement != null) {
            render(announcement, savedInstanceState == null);
        } else {
            String id = getIntent().getStringExtra("id");
            if (TextUtils.isEmpty(id)) {
                // With neither extra there is nothing to show, so the screen closes at once and
                // returns before any request starts.
                finish();
                return;
            }
            // The fetched details are not saved, so a recreated screen on this path fetches again.
            // The captured savedInstanceState then makes render skip the attachments fragment.
            subscription.add(ApiManager.getAnnouncementService().getAnnouncementDetails(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(details -> render(details, savedInstanceState == null),
                            throwable -> APIError.handleError(this, throwable)));
        }
    }

    /**
     * Needs the views found in onCreate, so it runs only after setContentView and the lookups.
     */
    private void render(AnnouncementDetails announcement, boolean addAttachments) {
        title.setText(announcement.title);
        content.setText(announcement.content);
        publishTime.setText(TimeUtils.friendlyTime(this, announcement.createdAt));
        readNumber.setText(getString(R.string.message_number_of_read, announcement.readCount));
        unreadNumber.setText(getString(R.string.message_number_of_unread, announcement.noReadCount));
        // The creator is an employee id. It is turned into a name within the current tenant, and
        // that name feeds both the label and the avatar.
        String name = UserDataSource.getUserNameByEmployeeId(this, Token.getToken(this).tenantId, announcement.createUser);
        creator.setText(name);
        UiUtils.setAvatar(this, null, avatar, name);

        if (!QArrays.isEmpty(announcement.attachments)) {
            attachmentsLayout.setVisibility(View.VISIBLE);
            // After recreation the fragment manager has restored the grid already.
            if (addAttachments) {
                ActivityUtils.addFragment(getSupportFragmentManager(),
                        AttachmentsPreviewFragment.newInstance(new ArrayList<>(announcement.attachments)),
                        R.id.attachments_container);
            }
        } else {
            // GONE hides the header and the container together when there are no attachments.
            attachmentsLayout.setVisibility(View.GONE);
        }

        if ("unread".equals(announcement.status)) {
            markAsRead(announcement);
        }
    }

    private void markAsRead(AnnouncementDetails announcement) {
        // A failure is only printed. The status stays "unread" and the counts are left unchanged.
        subscription.add(ApiManager.getAnnouncementService().markAnnouncementAsRead(announcement.uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    announcement.status = "read";
                    announcement.readCount++;
                    // The guard keeps the unread count from going negative. For example, read 3
                    // and unread 0 become read 4 and unread 0.
                    if (announcement.noReadCount > 0) {
                        announcement.noReadCount--;
                    }
                    readNumber.setText(getString(R.string.message_number_of_read, announcement.readCount));
                    unreadNumber.setText(getString(R.string.message_number_of_unread, announcement.noReadCount));
                    // The object posted is the one just changed. The list screen looks it up with
                    // indexOf and replaces the match, or puts it on top if no match is found.
                    EventBus.getDefault().post(announcement);
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes pending requests, so no callback touches views of a destroyed screen.
        // Unlike unsubscribe, it leaves the composite usable.
        subscription.clear();
    }
}
