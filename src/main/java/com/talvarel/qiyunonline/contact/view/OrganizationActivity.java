package com.talvarel.qiyunonline.contact.view;

import android.os.Bundle;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contact.model.source.OrganizationRepository;
import com.talvarel.qiyunonline.contact.presenter.OrganizationPresenter;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ActivityUtils;

/**
 * Hosts the organization tree. Back (key, or Up through BaseActivity) walks one department up and closes the screen only
 * at the company level, which the fragment decides.
 */
public class OrganizationActivity extends BaseActivity {

    private OrganizationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);
        setTitle(R.string.organization);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first and only created when absent.
        fragment = (OrganizationFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new OrganizationFragment();
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container);
        }
        // The presenter is not kept by the fragment across recreation, so it is set on every
        // create, before the fragment's view asks it to load.
        fragment.setPresenter(new OrganizationPresenter(fragment, new OrganizationRepository()));
    }

    @Override
    public void onBackPressed() {
        // super is never called here, so the activity does not close by itself; only the fragment
        // can close it, at the company level.
        fragment.onBackPressed();
    }
}
