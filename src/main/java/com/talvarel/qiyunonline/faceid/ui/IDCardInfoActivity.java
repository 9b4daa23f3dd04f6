/*
 * Shows the recognized ID card info and starts face verification. start packs the card info and
 * the portrait callback body into intent extras, and onCreate reads them back and binds the info
 * to the layout, with this activity as the handler. verify sends the portrait for face
 * verification and moves to the passed screen only on an "active" status. reTakePhoto restarts the
 * capture screen.
 */
package com.talvarel.qiyunonline.faceid.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.ActivityIdCardInfoBinding;
import com.talvarel.qiyunonline.faceid.model.IDCardFaceVerifyRequest;
import com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IDCardInfoActivity extends BaseActivity {

    /**
     * Extra keys shared by start, which writes them, and onCreate, which reads them.
     */
    public static final String ID_CARD_INFO = "idCardInfo";
    public static final String PORTRAIT = "portrait";

    IDCardRecognizeResult.IdCardInfo idCardInfo;
    String portrait;

    public static void start(Context context, IDCardRecognizeResult.IdCardInfo idCardInfo, String portrait) {
        Intent intent = new Intent(context, IDCardInfoActivity.class);
        intent.putExtra(ID_CARD_INFO, idCardInfo);
        intent.putExtra(PORTRAIT, portrait);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        portrait = getIntent().getStringExtra(PORTRAIT);
        idCardInfo = getIntent().getParcelableExtra(ID_CARD_INFO);
        ActivityIdCardInfoBinding activityIdCardInfoBinding = DataBindingUtil.setContentView(this, R.layout.activity_id_card_info);
        activityIdCardInfoBinding.setIdCard(idCardInfo);
        // The binding gets this activity as its handler. verify and reTakePhoto take a View, which
        // is the shape of a click handler.
        activityIdCardInfoBinding.setHandler(this);
    }

    public void verify(View view) {
        ApiManager.getContractService().verifyIDCardFace(new IDCardFaceVerifyRequest(portrait))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IDCardRecognizeResult>() {
                    @Override
                    public void call(IDCardRecognizeResult idCardRecognizeResult) {
                        // Only the status "active" counts as success, and putting the literal
                        // first also handles a null status. Any other value shows a failure toast
                        // and leaves the screen open so the user can retry or rescan.
                        if("active".equals(idCardRecognizeResult.idVerifyStatus)) {
                            ToastUtil.showToast(IDCardInfoActivity.this, "验证成功");
                            IDCardAuthPassedActivity_.intent(IDCardInfoActivity.this).start();
                            finish();
                        } else {
                            ToastUtil.showToast(IDCardInfoActivity.this, "验证失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        APIError.handleError(IDCardInfoActivity.this, throwable);
                    }
                });
    }

    /**
     * Opens a fresh capture screen, so both sides must be scanned again, and finishes this one.
     */
    public void reTakePhoto(View view) {
        IDCardAuthActivity_.intent(this).start();
        finish();
    }
}
