/*
 * Shown after face verification passes. Its button opens the signing password screen and finishes
 * this one, so back does not return here.
 */
package com.talvarel.qiyunonline.faceid.ui;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.SetSignedPswActivity_;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_idcard_auth_passed)
public class IDCardAuthPassedActivity extends BaseActivity {

    @Click(R.id.set_sign_psw)
    void setSignPwd(){
        SetSignedPswActivity_.intent(this).start();
        finish();
    }

}
