package com.talvarel.qiyunonline.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talvarel.qiyunonline.R;

/**
 * Activity that hosts a single fragment. The fragment is created only when none is attached yet,
 * so a recreated activity keeps the restored one.
 */
public abstract class BaseActivityWithFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment; adding another
        // would stack two in the container.
        Fragment fragment = manager.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = createFragment();
            manager.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * Called only when the container holds no fragment yet.
     */
    protected abstract Fragment createFragment();
}
