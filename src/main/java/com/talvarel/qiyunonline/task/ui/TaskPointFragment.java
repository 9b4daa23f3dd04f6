/*
 * Task-points home screen: a profile header with name, level, honor, department, legion and score
 * above a tabbed ViewPager of child fragments, plus a popup menu that opens related screens. The
 * profile is fetched from the task service each time the fragment is shown to the user and when a
 * Profile event arrives, and renderProfile fills the header. EventBus events that arrive while the
 * fragment is not visible set needRefresh or refreshProfile, and onResume acts on them. While
 * resumed, the score is also redrawn from the "point" default shared preference. Attached child
 * fragments are tracked so that visibility hints can be forwarded to them.
 */
package com.talvarel.qiyunonline.task.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.FragmentTaskPointBinding;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.adapter.TaskPointPagerAdapter;
import com.talvarel.qiyunonline.task.model.ProcessingTask;
import com.talvarel.qiyunonline.task.model.Profile;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.OnListFragmentInteractionListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskPointFragment extends BaseFragment implements OnListFragmentInteractionListener<ProcessingTask>, PopupMenu.OnMenuItemClickListener {
    FragmentTaskPointBinding bind;
    Profile profile;
    ApiService.TaskService taskService = ApiManager.getTaskService();
    /**
     * Holds the profile and newbie-task requests. onDestroyView calls clear rather than
     * unsubscribe, so the same container stays usable when the view is recreated.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Set when a LegionWarStarted event arrives while hidden; onResume then switches the pager to
     * its second page and resets the flag.
     */
    boolean needRefresh;
    /**
     * Set when a Profile event arrives while hidden; onResume then fetches the profile again and
     * resets the flag.
     */
    boolean refreshProfile;
    TaskPointPagerAdapter adapter;

    Token token;
    /**
     * Stays null until initView runs creatFragmentList; after that it holds the child fragments
     * currently attached.
     */
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_task_point, container, false);
        bind = FragmentTaskPointBinding.bind(view);
        initView();
        // The sticky subscription means the last posted LegionWarStarted event is delivered as
        // soon as this call registers the fragment.
        EventBus.getDefault().register(this);
        return view;
    }

    void initView() {
        token = Token.getToken(getContext());
        // Keeps two pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        bind.viewPager.setOffscreenPageLimit(2);
        adapter = new TaskPointPagerAdapter(getChildFragmentManager());
        // The lifecycle callbacks are registered before the adapter is set, so the pager's first
        // child fragments are already recorded in the list.
        creatFragmentList();
        bind.viewPager.setAdapter(adapter);
        // These two listeners keep the tabs and the pager in step in both directions.
        bind.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bind.tabLayout));
        bind.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(bind.viewPager));
        bind.profile.actionMore.setOnClickListener(this::showPopupMenu);
        UiUtils.setAvatar(getContext(),token.userId,bind.profile.avatar,token.userName);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the profile is fetched again. The hint is then
        // passed to every attached child, because the children do not receive it from this
        // fragment's pager on their own.
        if (isVisibleToUser) {
            getProfile();
        }
        if (!QArrays.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    public void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.inflate(R.menu.task_point);
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_history_task:
                HistoryTaskActivity_.intent(this).start();
                break;
            case R.id.action_rank:
                Intent intentRank = new Intent(getActivity(), RankListActivity.class);
                startActivity(intentRank);
                break;
            case R.id.action_my_honor:
                MyHonorsActivity_.intent(this).start();
                break;
            case R.id.action_my_legion:
                Intent intentLegion = new Intent(getActivity(), MyLegionActivity.class);
                startActivity(intentLegion);
                break;
            case R.id.action_my_achievement:
                MyAchievementActivity_.intent(this).start();
                break;
        }
        return true;
    }

    private void getProfile() {
        // The result replaces the profile field and redraws the header, and errors go to
        // APIError.handleError. Adding the subscription to the container lets onDestroyView cancel
        // it.
        Subscription subscribe = taskService.getProfile("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                            this.profile = profile;
                            renderProfile();
                        }
                        , throwable -> APIError.handleError(getContext(), throwable));
        compositeSubscription.add(subscribe);
    }

    private void renderProfile() {
        bind.profile.name.setText(profile.empName);
        bind.profile.level.setText(getString(R.string.task_level, profile.level));
        // An empty or null honor hides its view instead of leaving an earlier text on screen.
        if(!TextUtils.isEmpty(profile.honor)){
            bind.profile.honor.setText(profile.honor);
            bind.profile.honor.setVisibility(View.VISIBLE);
        }else {
            bind.profile.honor.setVisibility(View.GONE);
        }
        // The department comes from the local user store; when no user matches, the view keeps its
        // current text.
        User user = UserDataSource.queryUserById(getContext(), token.tenantId, token.userId);
        if (user != null) {
            bind.profile.department.setText(getString(R.string.task_department, user.getPosition()));
        }

        bind.profile.legion.setText(getString(R.string.task_legion, profile.legion));
        SpannableString spanString = new SpannableString(getString(R.string.task_my_score, profile.point));
        // Colours everything after the first three characters. For example, a 10-character string
        // gets indices 3 to 9 in yellow. The preference listener below applies the same span.
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow)), 3, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bind.profile.score.setText(spanString);
        // Each render with isNewBie set shows this dialog again. It cannot be cancelled; its only
        // button requests the newbie task, then posts a ProcessingTask event and shows a toast on
        // success.
        if (profile.isNewBie) {
            new AlertDialog.Builder(getActivity())
                    .setView(R.layout.dialog_get_the_new_task)
                    .setPositiveButton(R.string.get_new_task, (dialog, which) -> {
                        dialog.dismiss();
                        compositeSubscription.add(taskService.receiveNewbieTask()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aVoid -> {
                                    EventBus.getDefault().post(new ProcessingTask());
                                    ToastUtil.showToast(getContext(), getString(R.string.receive_newbie_task_successfully));
                                }, throwable -> APIError.handleError(getContext(), throwable)));
                    }).setCancelable(false).show();
        }
    }


    @Override
    public void onListFragmentInteraction(int position, ProcessingTask item) {
        TaskDetailsActivity_.intent(this).task(item).start();
    }


    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void legionWarStarted(LegionWarStartDialogActivity.LegionWarStarted event) {
        if (isVisible()) {
            bind.viewPager.setCurrentItem(1);
        } else {
            needRefresh = true;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void legionWarStarted(Profile event) {
        if (isVisible()) {
            getProfile();
        } else {
            refreshProfile = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so their callbacks no longer update the binding of a destroyed
        // view.
        compositeSubscription.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly; a listener
     * that nothing else referenced could be collected and stop firing. Any key change redraws the
     * score from "point", which defaults to 0.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            int point = sharedPreferences.getInt("point",0);
            SpannableString spannableString = new SpannableString(getString(R.string.task_my_score,point));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow)), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bind.profile.score.setText(spannableString);
        }
    };


    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so score updates from preferences apply
        // only while the fragment is resumed.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(listener);
        super.onResume();
        // Carries out actions put off by events that arrived while the fragment was hidden.
        if(needRefresh){
            needRefresh = false;
            bind.viewPager.setCurrentItem(1);
        }
        if(refreshProfile){
            refreshProfile = false;
            getProfile();
        }
    }

    @Override
    public void onPause() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(listener);
        super.onPause();
    }

    public void creatFragmentList() {
        fragments = new ArrayList<>();
        // Passing true also tracks nested descendants. Adding on attach and removing on detach
        // keeps the list limited to fragments that are currently attached.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentAttached(fm, f, context);
                fragments.add(f);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                super.onFragmentDetached(fm, f);
                fragments.remove(f);
            }
        }, true);
    }
}
