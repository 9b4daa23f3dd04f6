/*
 * Shows the recharge layout, and its after-views initializer is empty, so the screen does nothing
 * beyond that layout.
 */
package com.talvarel.qiyunonline.purse;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {
    @AfterViews
    void init() {
    }
}
