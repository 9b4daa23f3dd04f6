/*
 * Hosts the contract list tabs and routes a tapped contract by its status. A contract awaiting
 * signature must pass identity checks first; a signed one just opens its PDF. For an awaiting
 * contract, the click handler checks the real-name state and signing password, then starts the
 * liveness activity for a result. onActivityResult hands the returned face images and delta to
 * liveFaceVerify, which posts them with the remembered contract's uuid and opens the details page
 * on a "success" result. The contract and status type are kept in fields between the click and the
 * asynchronous result, so a click must come before any result is handled.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractBean;
import com.talvarel.qiyunonline.contract.ui.model.LiveFaceVerifyRequest;
import com.talvarel.qiyunonline.contract.ui.model.LiveFaceVerifyResponse;
import com.talvarel.qiyunonline.contract.ui.model.RealNameBean;
import com.talvarel.qiyunonline.faceid.livenesslib.LivenessActivity_;
import com.talvarel.qiyunonline.faceid.ui.IDCardAuthActivity_;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的合同首页
 */
@EActivity(R.layout.activity_my_contracts)
public class MyContractsActivity extends BaseActivity implements MyContractFragment.OnListFragmentInteractionListener {

    @ViewById(R.id.tablayout)
    TabLayout tablayout;
    @ViewById(R.id.viewPager)
    ViewPager viewPager;
    MyContractPagerAdapter pagerAdapter;
    /**
     * Request code passed to startForResult and matched in onActivityResult; results for any other
     * code are ignored there.
     */
    private static final int LIVE_CHECK = 101;
    /**
     * 本地对象，用于传递参数
     */
    private ContractBean contract;
    /**
     * Status type of the last clicked item, set together with contract in onListFragmentClick and
     * forwarded to the details page after face verification succeeds.
     */
    private String contractStatusType;

    @AfterViews
    void init() {

        // Built in the @AfterViews method because the injected viewPager and tablayout are not set
        // before it runs.
        pagerAdapter = new MyContractPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs and pager are linked both ways, so a tab tap changes the page and a swipe moves the
        // selected tab.
        tablayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
    }

    /**
     * The type here is the status the adapter was built with, so only the two known statuses do
     * anything and any other type is ignored.
     */
    @Override
    public void onListFragmentClick(RealNameBean realNameBean,String type, ContractBean contractBean) {

        //点击条目
        contract = contractBean;
        contractStatusType = type;
        // Three gates in order: verified identity, then a signing password (isPwdSet must be
        // exactly 1), then liveness. Example: idVerifyStatus "active" with isPwdSet 0 shows the
        // password dialog and never starts face capture.
        if ("await-emp-sign".equals(type)) {
            if ("active".equals(realNameBean.idVerifyStatus)) {
                if (1 == realNameBean.isPwdSet) {
                    //前往人脸识别
                    LivenessActivity_.intent(this).objectType("personal").startForResult(LIVE_CHECK);
                } else {
                    //前往设置电子签名密码
                    showsetSignPswDialog();
                }
            } else {
                //弹框提示未实名认证
                showVerifyDialog();
            }
        } else if ("emp-signed".equals(type)) {
            // Signed contracts skip every check and open the stored PDF path.
            FinishedContractActivity_.intent(this).path(contractBean.pdfPath).start();
        }
    }

    /**
     * 弹框提示未实名认证 用户点击取消,不做处理
     */
    private void showVerifyDialog() {

        // The positive button only starts ID card recognition; nothing here resumes the signing
        // flow, so the user taps the contract again afterwards.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.not_real_name))
                .setPositiveButton(getString(R.string.to_real_name), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //开启身份证OCR
                        IDCardAuthActivity_.intent(MyContractsActivity.this).start();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * SetSignedPswActivity reopens this list on success, so after setting a password the user taps
     * the contract again to reach face capture.
     */
    private void showsetSignPswDialog() {

        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.not_set_sign_psw))
                .setPositiveButton(getString(R.string.go_to_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SetSignedPswActivity_.intent(MyContractsActivity.this).start();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only LIVE_CHECK is handled; any other request code passes through the switch with no
        // effect.
        switch (requestCode) {
            case LIVE_CHECK://人脸识别结果
                if (resultCode == RESULT_OK) {
                    //活体检测成功,提交人脸比对
                    HashMap<String, String> images = (HashMap<String, String>) data.getExtras().get("images");
                    String delta = data.getStringExtra("delta");
                    liveFaceVerify(images, delta);
                } else {
                    // Any non-OK result, including the user backing out of the liveness screen,
                    // shows this same failure toast.
                    ToastUtil.showCustomToast("活体检测失败", R.mipmap.ic_failure, getApplicationContext());
                }
                break;
        }
    }

    /**
     * 发起人脸识别请求
     *
     * @param images 脸部图
     * @param delta  活体检测返回的 delta 数据
     */
    private void liveFaceVerify(HashMap<String, String> images, String delta) {

        LiveFaceVerifyRequest liveFaceVerifyRequest = new LiveFaceVerifyRequest();
        liveFaceVerifyRequest.images = images;
        liveFaceVerifyRequest.delta = delta;
        // Uses the contract saved at click time, so the verification is tied to the contract the
        // user tapped.
        liveFaceVerifyRequest.contractId = contract.uuid;

        Observable<LiveFaceVerifyResponse> responseObservable = ApiManager.getContractService().liveFaceVerify(liveFaceVerifyRequest);
        // The subscription is bound to this activity's lifecycle; the request runs on an IO thread
        // and results are delivered on the main thread, where starting activities and toasts is
        // allowed.
        responseObservable.compose(this.<LiveFaceVerifyResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LiveFaceVerifyResponse>() {
                    @Override
                    public void call(LiveFaceVerifyResponse liveFaceVerifyResponse) {
                        // Only the exact string "success" counts; any other result value is
                        // reported as a failed liveness check.
                        if ("success".equals(liveFaceVerifyResponse.result)) {
                            //人脸识别成功,进入签署合同预览详情页面
                            MyContractDetailsActivity_.intent(MyContractsActivity.this)
                                    .uuid(contract.uuid)
                                    .type(contractStatusType).start();
                        } else {
                            ToastUtil.showCustomToast("活体检测失败", R.mipmap.ic_failure, getApplicationContext());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and server errors go to the shared handler instead of the
                        // liveness failure toast.
                        APIError.handleError(MyContractsActivity.this, throwable);
                    }
                });
    }
}
