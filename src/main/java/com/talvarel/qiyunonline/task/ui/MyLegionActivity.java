/*
 * Hosts one MyLegionFragment in R.id.container and finds it by tag, so that recreating the
 * activity does not stack a second copy.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

public class MyLegionActivity extends BaseActivity {

    /**
     * The tag under which the fragment is added and later looked up.
     */
    private final String MY_LEGION = "my_legion";

    private MyLegionFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_legion);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment = (MyLegionFragment) manager.findFragmentByTag(MY_LEGION);
        // A restored fragment is already attached; only add a newly created one
        if (fragment == null) {
            // The generated MyLegionFragment_ subclass is created, because it is the class that
            // inflates the annotated fragment's layout.
            fragment = new MyLegionFragment_();
            transaction.add(R.id.container, fragment, MY_LEGION);
        }
        transaction.commit();
    }
}
