package com.talvarel.qiyunonline.mainpage;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.view.PreEntryActivity;
import com.talvarel.qiyunonline.databinding.ActivityMainBinding;
import com.talvarel.qiyunonline.event.SwitchCompanyEvent;
import com.talvarel.qiyunonline.event.UiConfigChangedEvent;
import com.talvarel.qiyunonline.provider.Tips;
import com.talvarel.qiyunonline.ui.BadgeView;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.uiconfig.data.UIConfigRepository;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.talvarel.qiyunonline.work.view.WorkFragment;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity {

    private long lastExitTime;
    private ActivityMainBinding binding;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private WorkBadgeNumber workBadgeNumber = new WorkBadgeNumber();
    private BadgeView workBadgeView;
    private BadgeView messageBadgeView;

    private int statusBarHeight;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        if (savedInstanceState == null) {
            XiaomiUpdateAgent.update(this);
        }
        initView();
    }


    void setTranslucentStatusBar() {
        statusBarHeight = UiUtils.getStatusBarHeight(this);
        if (statusBarHeight != 0) {
            UiUtils.setTranslucentStatusBar(this);
        }
    }

    void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarHeight != 0) {
                ViewGroup.LayoutParams layoutParams = binding.statusBarPlaceHolder.getLayoutParams();
                layoutParams.height = statusBarHeight;
                binding.statusBarPlaceHolder.setLayoutParams(layoutParams);
            } else {
                binding.statusBarPlaceHolder.setVisibility(View.GONE);
            }
        } else {
            binding.statusBarPlaceHolder.setVisibility(View.GONE);
        }
        UIConfigRepository
                .getInstance()
                .getUiConfig(Token.getToken(this).tenantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uiConfigMap -> {
                    List<String> fragmentNames = new ArrayList<>();
                    if (uiConfigMap.containsKey("work")) {
                        fragmentNames.add("work");
                    }
                    if (uiConfigMap.containsKey("notify")) {
                        fragmentNames.add("notify");
                    }
                    if (uiConfigMap.containsKey("task")) {
                        fragmentNames.add("task");
                    }
                    if (uiConfigMap.containsKey("mall")) {
                        fragmentNames.add("mall");
                    }
                    fragmentNames.add("mine");
                    setUpTabLayout(fragmentNames);
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    MobclickAgent.reportError(this, throwable);
                });
    }

    void setUpTabLayout(List<String> fragmentNames) {
        TabLayout tabLayout = new TabLayout(this);
        tabLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorHeight(0);

        if (fragmentNames.contains("work")) {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setCustomView(R.layout.view_tab_custom)
                    .setText(R.string.home_tab_work)
                    .setIcon(R.drawable.ic_home_tab_work);
            tabLayout.addTab(tab);
            setupWorkBadgeView(tabLayout);
        }

        if (fragmentNames.contains("notify")) {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setCustomView(R.layout.view_tab_custom)
                    .setText(R.string.home_tab_message)
                    .setIcon(R.drawable.ic_home_tab_message);
            tabLayout.addTab(tab);
            setupMessageBadgeView(tabLayout, tabLayout.getTabCount() - 1);
        }

        if (fragmentNames.contains("task")) {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setCustomView(R.layout.view_tab_custom)
                    .setText(R.string.home_tab_point)
                    .setIcon(R.drawable.ic_home_tab_task_point);
            tabLayout.addTab(tab);
        }
        if (fragmentNames.contains("mall")) {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setCustomView(R.layout.view_tab_custom)
                    .setText(R.string.home_tab_mall)
                    .setIcon(R.drawable.ic_home_tab_mall);
            tabLayout.addTab(tab);
        }

        TabLayout.Tab tab = tabLayout.newTab()
                .setCustomView(R.layout.view_tab_custom)
                .setText(R.string.home_tab_account)
                .setIcon(R.drawable.ic_home_tab_account);
        tabLayout.addTab(tab);

        binding.tabLayoutContainer.removeAllViews();
        binding.tabLayoutContainer.addView(tabLayout);
        // the badges subscribe above, before the pages are created and fetch their counts
        binding.viewPager.setOffscreenPageLimit(fragmentNames.size());
        binding.viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragmentNames));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(binding.viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                setupStatusBarPlaceHolder();
            }
        });

        if (fragmentNames.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }
        tab = tabLayout.getTabAt(binding.viewPager.getCurrentItem());
        if (tab != null) {
            tab.select();
        }
        setupStatusBarPlaceHolder();
    }

    private void setupStatusBarPlaceHolder() {
        if (statusBarHeight != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            HomePagerAdapter adapter = (HomePagerAdapter) binding.viewPager.getAdapter();
            if (adapter.getItem(binding.viewPager.getCurrentItem()) instanceof WorkFragment) {
                binding.statusBarPlaceHolder.setVisibility(View.GONE);
            } else {
                binding.statusBarPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupWorkBadgeView(TabLayout tabLayout) {
        workBadgeView = new BadgeView(this, tabLayout.getTabAt(0).getCustomView());
        ViewGroup.LayoutParams lp = workBadgeView.getLayoutParams();
        lp.width = UiUtils.dp2px(this, 8);
        lp.height = UiUtils.dp2px(this, 8);
        workBadgeView.setLayoutParams(lp);
        workBadgeView.setBackgroundResource(R.drawable.red_dot_small);
        compositeSubscription.add(
                Tips.getInstance().getWaitingApprovedCount()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(unreadCount -> {
                            workBadgeNumber.waitingApprovedNumber = unreadCount.count;
                            toggleWorkBadgeView();
                        }, ThrowableExtension::printStackTrace));
        compositeSubscription.add(
                Tips.getInstance().getNewEmployee()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(unreadCount -> {
                            workBadgeNumber.newEmployeeNumber = unreadCount.count;
                            toggleWorkBadgeView();
                        }, ThrowableExtension::printStackTrace));
        compositeSubscription.add(
                Tips.getInstance().getMessageTips()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(messageTips -> {
                            workBadgeNumber.fileNumber = messageTips.fileMsg.department.count +
                                    messageTips.fileMsg.publicFolder.count;
                            toggleWorkBadgeView();
                        }, ThrowableExtension::printStackTrace));

    }

    private void setupMessageBadgeView(TabLayout tabLayout, int position) {
        messageBadgeView = new BadgeView(this, tabLayout.getTabAt(position).getCustomView());
        ViewGroup.LayoutParams lp = messageBadgeView.getLayoutParams();
        lp.width = UiUtils.dp2px(this, 8);
        lp.height = UiUtils.dp2px(this, 8);
        messageBadgeView.setLayoutParams(lp);
        messageBadgeView.setBackgroundResource(R.drawable.red_dot_small);
        compositeSubscription.add(
                Tips.getInstance().getMessageTips()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(messageTips -> {
                            int count = messageTips.announcement.count +
                                    messageTips.sysMsg.count +
                                    messageTips.fileMsg.publicFolder.count +
                                    messageTips.fileMsg.department.count +
                                    messageTips.reward.count;
                            if (count > 0) {
                                messageBadgeView.show();
                            } else {
                                messageBadgeView.hide();
                            }
                        }, throwable -> {
                            ThrowableExtension.printStackTrace(throwable);
                            messageBadgeView.hide();
                        }));
    }

    void toggleWorkBadgeView() {
        if (workBadgeView != null) {
            if (workBadgeNumber.total() > 0) {
                workBadgeView.show();
            } else {
                workBadgeView.hide();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchCompany(SwitchCompanyEvent event) {
        compositeSubscription.clear();
        initView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIConfigChangedEvent(UiConfigChangedEvent event) {
        compositeSubscription.clear();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!"active".equals(Token.getToken(this).employeeStatus)) {
            Intent intent = new Intent(this, PreEntryActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
    }

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastExitTime) > 2000) {
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
            lastExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    static class WorkBadgeNumber {
        int waitingApprovedNumber;
        int newEmployeeNumber;
        int fileNumber;

        int total() {
            return waitingApprovedNumber + newEmployeeNumber + fileNumber;
        }
    }

}
