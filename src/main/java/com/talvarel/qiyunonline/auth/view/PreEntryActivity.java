/*
 * Shows the onboarding (pre-entry) status of the current user and hosts a company switcher in
 * R.id.container. PreEntryPresenter drives the screen: it is subscribed in onResume and
 * unsubscribed in onPause, and it updates the view through the onBoardStatus callbacks, each of
 * which restyles the same image, text and button. The single button always calls
 * presenter.submit(). The view exposes fillInProfile, reUpdateProfile and employeeStatusActivated
 * as the next steps. statusActive and statusOnBoard replace the cached token used for the user and
 * company names. Pressing back finishes the screen and broadcasts a FinishActivityEvent.
 */
package com.talvarel.qiyunonline.auth.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.contract.PreEntryContract;
import com.talvarel.qiyunonline.auth.contract.SwitchCompanyContract;
import com.talvarel.qiyunonline.auth.model.OnboardStatus;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.auth.presenter.PreEntryPresenter;
import com.talvarel.qiyunonline.auth.presenter.SwitchCompanyPresenter;
import com.talvarel.qiyunonline.databinding.ActivityPreEntryBinding;
import com.talvarel.qiyunonline.event.FinishActivityEvent;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.profile.MyProfileActivity_;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ActivityUtils;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.talvarel.qiyunonline.work.view.SwitchCompanyFragment;

import org.greenrobot.eventbus.EventBus;

public class PreEntryActivity extends BaseActivity implements PreEntryContract.View,
        SwitchCompanyFragment.SwitchCompanyListener {
    private PreEntryContract.Presenter preEntryPresenter;
    private Token token;
    private ActivityPreEntryBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_entry);
        // The binding created here supplies every view that init and the status callbacks change.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pre_entry);
        SwitchCompanyFragment switchCompanyFragment =
                (SwitchCompanyFragment) getSupportFragmentManager().findFragmentById(
                        R.id.container);
        // After recreation the FragmentManager restores the fragment already in the container, so
        // a new one is added only when none is found; a new presenter is attached every time.
        if (switchCompanyFragment == null) {
            switchCompanyFragment = new SwitchCompanyFragment();
            ActivityUtils.addFragment(getSupportFragmentManager(), switchCompanyFragment,
                    R.id.container);
        }
        SwitchCompanyContract.Presenter presenter =
                new SwitchCompanyPresenter(switchCompanyFragment, new LoginRepository());
        switchCompanyFragment.setPresenter(presenter);
        init();


    }

    /**
     * Must run after the binding exists, and setPresenter must come before onResume, which calls
     * preEntryPresenter.subscribe().
     */
    void init() {
        setPresenter(new PreEntryPresenter(this));
        // The token cached here supplies the user name now and the company name for the
        // uncommitted-status text.
        token = Token.getToken(this);
        binding.username.setText(getString(R.string.xx_student, token.userName));
        binding.button.setOnClickListener(view -> {
            preEntryPresenter.submit();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unSubscribe in onPause, so presenter work is only active while the screen is
        // in the foreground.
        preEntryPresenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        preEntryPresenter.unSubscribe();
    }

    /**
     * 显示加载中提示
     */
    @Override
    public void showLoading() {
        showProgressDialog();
    }

    /**
     * 停止显示加载中提示
     */
    @Override
    public void hideLoading() {
        dismissDialog();
    }

    /**
     * 请求boardStatus失败
     */
    @Override
    public void onBoardStatusRequestFailed(Throwable throwable) {
        APIError.handleError(this, throwable);
    }

    /**
     * 申请入职未提交资料
     */
    @Override
    public void onBoardStatusUncommitted(OnboardStatus onboardStatus) {
        binding.image.setImageResource(R.drawable.ic_welcome_to_join);
        String welcome = getString(R.string.welcome_join_company, token.companyName);
        String fillInProfile = getString(R.string.pre_entry_fill_in_profile);
        SpannableString sp = new SpannableString(welcome + fillInProfile);
        // The spans cover only the appended fill-in text; for example, a 10-character welcome
        // followed by 6 characters styles range 10 to 16 at 15 dip (true means dip units) in the
        // secondary text color.
        int start = welcome.length();
        int end = sp.length();
        sp.setSpan(new AbsoluteSizeSpan(15, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.textColorSecondary)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.content.setText(sp);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.content.getLayoutParams();
        // Every status callback sets its own top margin because they all reuse the same view; this
        // two-part text uses 14dp and the others use 25dp. Reassigning the params through
        // setLayoutParams is needed for the change to take effect.
        layoutParams.topMargin = UiUtils.dp2px(this, 14);
        binding.content.setLayoutParams(layoutParams);
        binding.button.setText(R.string.edit_profile_soon);
        binding.button.setVisibility(View.VISIBLE);
    }

    /**
     * 申请入职审核中
     */
    @Override
    public void onBoardStatusAuditing(OnboardStatus onboardStatus) {
        binding.image.setImageResource(R.drawable.ic_pre_entry_approving);
        binding.content.setText(R.string.your_profile_is_approving);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.content.getLayoutParams();
        layoutParams.topMargin = UiUtils.dp2px(this, 25);
        binding.content.setLayoutParams(layoutParams);
        // In the auditing and approved states there is no user action, so the button is hidden.
        binding.button.setVisibility(View.GONE);
    }

    /**
     * 申请入职审核通过
     */
    @Override
    public void onBoardStatusAudited(OnboardStatus onboardStatus) {
        binding.image.setImageResource(R.drawable.ic_pre_entry_approved);
        binding.content.setText(R.string.your_profile_has_been_approved);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.content.getLayoutParams();
        layoutParams.topMargin = UiUtils.dp2px(this, 25);
        binding.content.setLayoutParams(layoutParams);
        binding.button.setVisibility(View.GONE);
    }

    /**
     * 申请入职退回需要重新编辑
     */
    @Override
    public void onBoardStatusReUpdate(OnboardStatus onboardStatus) {
        binding.image.setImageResource(R.drawable.ic_pre_entry_update);
        binding.content.setText(R.string.your_profile_need_revise);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.content.getLayoutParams();
        layoutParams.topMargin = UiUtils.dp2px(this, 25);
        binding.content.setLayoutParams(layoutParams);
        binding.button.setText(R.string.edit_profile_soon);
        binding.button.setVisibility(View.VISIBLE);
    }

    /**
     * 申请入职通过试用期状态 可以进行下一步
     */
    @Override
    public void onBoardStatusProbation(OnboardStatus onboardStatus) {
        // The ACTIVE status is saved to the stored token before the entry button is shown, so
        // later Token.getToken reads see the employee as active.
        token.employeeStatus = Token.ACTIVE;
        token.save(this);
        binding.image.setImageResource(R.drawable.ic_pre_entry_probation);
        binding.content.setText(R.string.welecom_join_company_2);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.content.getLayoutParams();
        layoutParams.topMargin = UiUtils.dp2px(this, 25);
        binding.content.setLayoutParams(layoutParams);
        binding.button.setText(R.string.entry_system);
        binding.button.setVisibility(View.VISIBLE);
    }

    /**
     * 申请入职未提交 跳转到填写入职资料界面
     */
    @Override
    public void fillInProfile(OnboardStatus onboardStatus) {
        // Forwards the fields to fill in and the request ID that the submission belongs to.
        UpdateProfileBeforeEntryActivity.start(this, onboardStatus.updateFields,
                onboardStatus.updateRequestId);
    }

    /**
     * 申请入职退回重新编辑资料跳转到填写入职资料界面
     */
    @Override
    public void reUpdateProfile(OnboardStatus onboardStatus) {
        // Opens the profile editor limited to the returned fields, with the request ID and the
        // pre-entry flag set.
        MyProfileActivity_.intent(this)
                .fieldShown(onboardStatus.updateFields).updateRequestId(onboardStatus.updateRequestId).preEntry(true)
                .start();

    }

    /**
     * 员工状态已经激活进入首页
     */
    @Override
    public void employeeStatusActivated() {
        // Opens MainActivity without finishing this activity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }


    @Override
    public void setPresenter(PreEntryContract.Presenter presenter) {
        this.preEntryPresenter = presenter;
    }

    /**
     * @param token 进入主页面提交Token
     */
    @Override
    public void statusActive(Token token) {
        // Replaces the cached token before navigating, so later reads use the presenter's token.
        this.token = token;
        employeeStatusActivated();
    }

    /**
     * @param token 进入入职状态页面提交Token
     */
    @Override
    public void statusOnBoard(Token token) {
        this.token = token;
        // After replacing the token, asks the presenter for the onboarding status; the
        // onBoardStatus callbacks are the view's entry points for showing it.
        preEntryPresenter.getOnboardStatus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this activity first; the event then tells the other
        // listening activities to finish as well.
        EventBus.getDefault().post(new FinishActivityEvent());
    }
}
