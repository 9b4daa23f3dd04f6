/*
 * Shows another employee's profile header above a tabbed pager of their tasks. The userId extra
 * drives three things: the pager adapter, the profile request, and a local user lookup. The
 * profile is fetched off the main thread and stored, and renderProfile then fills the header. That
 * step mixes profile fields with locally stored user records matched by employee id and tenant.
 */
package com.talvarel.qiyunonline.task.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.task.adapter.OthersTaskPagerAdapter;
import com.talvarel.qiyunonline.task.model.Profile;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_view_others_task)
public class ViewOthersTaskActivity extends BaseActivity {

    /**
     * Intent extra that keys the pager adapter, the profile request and the local lookup for the
     * department.
     */
    @Extra
    String userId;

    @ViewById(R.id.avatar)
    ImageView avatar;
    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.level)
    TextView level;
    @ViewById(R.id.score)
    TextView score;
    @ViewById(R.id.department)
    TextView department;
    @ViewById(R.id.legion)
    TextView legion;
    @ViewById(R.id.honor)
    TextView honor;
    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewById(R.id.viewPager)
    ViewPager viewPager;

    Profile profile;
    /**
     * Read once in init; renderProfile uses its tenantId for the department lookup.
     */
    Token token;

    @AfterViews
    void init() {
        token = Token.getToken(this);
        viewPager.setAdapter(new OthersTaskPagerAdapter(getSupportFragmentManager(), userId));
        // This listener and the next keep the tab selection and the visible page in step in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        getPersonInfo();
    }

    private void getPersonInfo() {
        ApiManager.getTaskService()
                .getProfile(userId)
                .compose(this.<Profile>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Profile>() {
                    @Override
                    public void call(Profile profile) {
                        // Stored before rendering because renderProfile reads the field, not the
                        // argument.
                        ViewOthersTaskActivity.this.profile = profile;
                        renderProfile();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the header keeps its layout defaults.
                        APIError.handleError(ViewOthersTaskActivity.this, throwable);
                    }
                });
    }

    private void renderProfile() {
        // The avatar lookup is keyed by the profile's uuid; if no local user matches, the avatar
        // is left unchanged.
        User u = UserDataSource.getUserByEmployeeId(this, Token.getToken(this).tenantId, profile.uuid);
        if (u != null)
            UiUtils.setAvatar(this, u.getUserId(), avatar, u.getUserName());
        setTitle(profile.empName);
        name.setText(profile.empName);
        level.setText(getString(R.string.task_level, profile.level));
        // An empty honor hides its view, so a header never shows a blank badge.
        if (!TextUtils.isEmpty(profile.honor)) {
            honor.setText(profile.honor);
            honor.setVisibility(View.VISIBLE);
        } else
            honor.setVisibility(View.GONE);
        User user = UserDataSource.getUserByEmployeeId(this, token.tenantId, userId);
        // With no matching local user, the department text is left as in the layout.
        if (user != null)
            department.setText(getString(R.string.task_department, user.getPosition()));
        // A missing legion shows the no_now string in the same format.
        if (TextUtils.isEmpty(profile.legion))
            legion.setText(getString(R.string.task_legion, getString(R.string.no_now)));
        else
            legion.setText(getString(R.string.task_legion, profile.legion));
        SpannableString ss = new SpannableString(getString(R.string.task_my_score, profile.point));
        // Everything from index 3 to the end is coloured yellow, so the formatted score text must
        // be at least three characters long; the first three keep the default colour.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow)), 3, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        score.setText(ss);
    }
}
