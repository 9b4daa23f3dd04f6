/*
 * Hosts SettingFragment, wiring in a SwitchCompanyPresenter built from the fragment and a new
 * LoginRepository.
 */
package com.talvarel.qiyunonline.profile;

import android.support.v4.app.Fragment;

import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.auth.presenter.SwitchCompanyPresenter;
import com.talvarel.qiyunonline.ui.BaseActivityWithFragment;

public class SettingActivity extends BaseActivityWithFragment {

    @Override
    protected Fragment createFragment() {
        SettingFragment fragment = new SettingFragment();
        SwitchCompanyPresenter presenter = new SwitchCompanyPresenter(fragment, new LoginRepository());
        // The fragment gets its presenter before it is returned to be shown.
        fragment.setPresenter(presenter);
        return fragment;
    }
}
