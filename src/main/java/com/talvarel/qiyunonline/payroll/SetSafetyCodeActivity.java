/*
 * Hosts SetSafetyCodeFragment, which does the code entry. The activity title comes from the
 * "title" extra, and the "prompt" extra is passed on to the fragment's arguments. The fragment is
 * found by its tag, so when the activity is recreated it reuses the fragment the FragmentManager
 * restored and does not add a second one.
 */
package com.talvarel.qiyunonline.payroll;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

public class SetSafetyCodeActivity extends BaseActivity{

    private static final String SAFE_CODE = "safe_code";
    SetSafetyCodeFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_safety_code);
        setTitle(getIntent().getStringExtra("title"));
        initFragment(getIntent().getStringExtra("prompt"));
    }

    /**
     * The parameter holds the prompt text and is stored under "prompt", which the fragment reads
     * in onCreate.
     */
    private void initFragment(String title) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = (SetSafetyCodeFragment) fm.findFragmentByTag(SAFE_CODE);
        if (fragment == null) {
            fragment = new SetSafetyCodeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("prompt", title);
            fragment.setArguments(bundle);
            transaction.add(R.id.container, fragment, SAFE_CODE);
            transaction.commit();
        }
    }
}
