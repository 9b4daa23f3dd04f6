/*
 * Shows the message hub screen: a card for the most recent announcement, unread message tips, and
 * entry points to the announcement list, the file home page and the system message lists. On view
 * creation it binds the layout with itself as the handler and loads UI config for the current
 * company. Each time the fragment resumes or is reported visible, it reloads the latest
 * announcement and the tips. All Rx requests go into one CompositeSubscription, which is cleared
 * when the view is destroyed so that callbacks stop updating the binding after that.
 */
package com.talvarel.qiyunonline.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.FragmentMessageBinding;
import com.talvarel.qiyunonline.file.view.FileHomePageActivity;
import com.talvarel.qiyunonline.message.data.MessageRepository;
import com.talvarel.qiyunonline.message.model.param.AnnouncementDetails;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.uiconfig.data.UIConfigRepository;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 系统消息，公告，文件等消息汇总界面
 */
public class MessageFragment extends BaseFragment {

    /**
     * Set in onCreateView and used by every request callback below to update the layout.
     */
    FragmentMessageBinding binding;

    /**
     * Holds the last announcement passed to renderAnnouncement and is overwritten on each render.
     */
    AnnouncementDetails announcement;

    /**
     * Collects every request this fragment makes. clear() in onDestroyView unsubscribes them and
     * leaves the container usable when the view is created again.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();
    ApiService.AnnouncementService announcementService = ApiManager.getAnnouncementService();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        binding = FragmentMessageBinding.bind(view);
        binding.setHandler(this);
        setUIConfigs();
        return view;
    }

    /**
     * Looks up UI config by the tenant id from the stored token on the io scheduler, then hands
     * the resulting map to the binding on the main thread. Failures are printed and also reported
     * through MobclickAgent.
     */
    void setUIConfigs() {
        String companyId = Token.getToken(getContext()).tenantId;
        compositeSubscription.add(UIConfigRepository.getInstance()
                .getUiConfig(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, UIConfig>>() {
                    @Override
                    public void call(Map<String, UIConfig> uiConfigMap) {
                        binding.setUiConfigs(uiConfigMap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        MobclickAgent.reportError(getContext(), throwable);
                    }
                }));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getLatestAnnouncement();
            getMessageTips();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getLatestAnnouncement();
        getMessageTips();
    }

    /**
     * Fetches the announcement list and renders only its first item. An empty result hides the
     * whole announcement card, so earlier content is not left visible.
     */
    void getLatestAnnouncement() {

        Observable<Responze<AnnouncementDetails>> observable = announcementService.getAnnouncementList(1, 0);
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Responze<AnnouncementDetails>>() {
                    @Override
                    public void call(Responze<AnnouncementDetails> response) {
                        if (response.getItems().size() > 0) {
                            renderAnnouncement(response.getItems().get(0));
                            assert binding.announcementLayout != null;
                            binding.announcementLayout.root.setVisibility(View.VISIBLE);
                        } else {
                            assert binding.announcementLayout != null;
                            binding.announcementLayout.root.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> throwable.printStackTrace()));
    }

    /**
     * Fills the announcement card from one announcement: title, content, a relative publish time,
     * and read and unread counts formatted into string resources. The author avatar is resolved
     * asynchronously from the creator's employee id within the token's tenant.
     */
    public void renderAnnouncement(AnnouncementDetails announcement) {
        this.announcement = announcement;
        assert binding.announcementLayout != null;
        binding.announcementLayout.announcementTitle.setText(announcement.title);
        binding.announcementLayout.announcementContent.setText(announcement.content);
        binding.announcementLayout.publishTime.setText(TimeUtils.friendlyTime(getContext(), announcement.createdAt));
        binding.announcementLayout.readNumber.setText(getContext().getString(R.string.message_number_of_read, announcement.readCount));
        binding.announcementLayout.unreadNumber.setText(getContext().getString(R.string.message_number_of_unread, announcement.noReadCount));
        Observable<User> observable = UserDataSource.getUserByEmployeeIdRx(getContext(),
                Token.getToken(getContext()).tenantId, announcement.createUser);
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // When no user is found, no avatar is set, so the view keeps whatever it
                        // showed before.
                        if (user != null) {
                            UiUtils.setAvatar(getContext(), user.getUserId(), binding.announcementLayout.avatar, user.getUserName());
                        }
                    }
                }, throwable -> throwable.printStackTrace()));
        // Only the exact status "unread" shows the tag. INVISIBLE rather than GONE keeps the tag's
        // space in the layout.
        if ("unread".equals(announcement.status)) {
            binding.announcementLayout.readTag.setVisibility(View.VISIBLE);
        } else {
            binding.announcementLayout.readTag.setVisibility(View.INVISIBLE);
        }

        // Tapping the card opens the details screen with this announcement passed under the
        // "announcementDetails" extra.
        binding.announcementLayout.root.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AnnouncementDetailsActivity.class);
            intent.putExtra("announcementDetails", announcement);
            startActivity(intent);
        });
    }

    /**
     * Subscribes to the repository's tips stream and pushes each emitted value into the binding.
     * No scheduler is applied here, so values arrive on whatever thread the repository emits on.
     */
    void getMessageTips() {
        compositeSubscription.add(MessageRepository.getInstance()
                .getMessageTips()
                .subscribe(messageTips -> binding.setMessageTips(messageTips), throwable -> throwable.printStackTrace()));
    }

    /**
     * The binding receives this fragment as its handler, so this method and the ones below are
     * public for the layout to call. Each one starts a screen.
     */
    public void announcementClick() {
        Intent intent = new Intent(getActivity(), AnnouncementListActivity.class);
        startActivity(intent);
    }

    public void viewFileActivity() {
        Intent intent = new Intent(getActivity(), FileHomePageActivity.class);
        startActivity(intent);
    }


    /**
     * The type string travels as the "messageType" extra. SystemMessageListActivity reads that
     * extra to choose its title and query, and it recognises "sysmsg", "filemsg" and "reward".
     */
    public void systemMessageClick(String type) {
        Intent intent = new Intent(getActivity(), SystemMessageListActivity.class);
        intent.putExtra("messageType", type);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending requests so that no callback writes into a binding whose view is gone.
        compositeSubscription.clear();
    }
}
