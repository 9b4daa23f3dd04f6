/*
 * Loads one contract by its uuid and fills the header and HTML body. It then leads the employee
 * through signing: collecting employee fields, asking for the sign password, and posting the
 * signature. The sign button starts disabled and is enabled only once the details arrive, so
 * sign() always works on a loaded contract. The signed request comes either directly from sign()
 * or back from ContractSignInfoActivity through onSignInfo. Both paths meet in askSignPassword,
 * and verifyAndSign chains the password check and the sign call.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractBean;
import com.talvarel.qiyunonline.contract.ui.model.ContractField;
import com.talvarel.qiyunonline.contract.ui.model.SureSignRequest;
import com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult;
import com.talvarel.qiyunonline.faceid.model.SetSignPwdRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Preview of one contract, opened after the liveness check. For a contract waiting for the
 * employee, "sign" first collects the fields the employee fills in (input owner "0") in
 * ContractSignInfoActivity, then asks for the e-sign password, checks it with the server and
 * signs (POST contracts/{id}/op/emp-sign).
 */
@EActivity(R.layout.activity_my_contract_details)
public class MyContractDetailsActivity extends BaseActivity {

    /**
     * Request code for ContractSignInfoActivity; onSignInfo receives only results carrying this
     * code.
     */
    private static final int REQUEST_CODE_SIGN_INFO = 100;
    /** Fields with this input owner are filled in by the employee. */
    private static final String EMPLOYEE_INPUT = "0";

    /**
     * Contract id, used both to load the details and as the path id of the sign call.
     */
    @Extra
    String uuid;
    /**
     * List status the screen was opened from; only "await-emp-sign" shows the sign button, and any
     * other value (or null) hides it.
     */
    @Extra
    String type;

    @ViewById(R.id.contract_name)
    TextView contractName;
    @ViewById(R.id.contract_no)
    TextView contractNo;
    @ViewById(R.id.contract_period)
    TextView contractPeriod;
    @ViewById(R.id.contract_content)
    WebView contractContent;
    @ViewById(R.id.action_sign)
    Button actionSign;

    /**
     * Null until showContract runs; sign() ignores taps while it is null.
     */
    private ContractBean contract;

    @AfterViews
    void init() {
        setTitle(R.string.contract_details);
        actionSign.setVisibility("await-emp-sign".equals(type) ? View.VISIBLE : View.GONE);
        // Stays disabled until showContract enables it, so a tap cannot reach sign() before
        // templateSetting is known.
        actionSign.setEnabled(false);
        ApiManager.getContractService().getContractDetailsById(uuid)
                .compose(this.<ContractBean>bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showContract,
                        throwable -> APIError.handleError(MyContractDetailsActivity.this, throwable));
    }

    private void showContract(ContractBean contractBean) {
        contract = contractBean;
        contractName.setText(contractBean.legalEntityName);
        contractNo.setText(contractBean.contractNo);
        // Both ends are formatted with the same year-month-day pattern and put into the
        // time_between string.
        contractPeriod.setText(getString(R.string.time_between,
                TimeUtils.parseDateTime(contractBean.startTime, "yyyy年MM月dd日"),
                TimeUtils.parseDateTime(contractBean.endTime, "yyyy年MM月dd日")));
        // Empty or null content leaves the WebView as it was rather than loading an empty page.
        if (!TextUtils.isEmpty(contractBean.content)) {
            contractContent.loadDataWithBaseURL(null, contractBean.content, "text/html", "UTF-8", null);
        }
        actionSign.setEnabled(true);
    }

    @Click(R.id.action_sign)
    void sign() {
        if (contract == null) {
            return;
        }
        // With fields whose inputOwner values are "1" and "0", the "0" sends the employee to
        // ContractSignInfoActivity. With no "0" field, or no template at all, signing goes
        // straight to the password with an empty fieldValues map.
        if (hasEmployeeFields(contract.templateSetting)) {
            ContractSignInfoActivity_.intent(this).field(contract.templateSetting).startForResult(REQUEST_CODE_SIGN_INFO);
        } else {
            SureSignRequest request = new SureSignRequest();
            request.fieldValues = new HashMap<>();
            askSignPassword(request);
        }
    }

    /**
     * A null template or a null field list counts as "nothing for the employee to fill".
     */
    private static boolean hasEmployeeFields(ContractField field) {
        if (field == null || field.fields == null) {
            return false;
        }
        for (ContractField.FieldsBean bean : field.fields) {
            if (EMPLOYEE_INPUT.equals(bean.inputOwner)) {
                return true;
            }
        }
        return false;
    }

    @OnActivityResult(REQUEST_CODE_SIGN_INFO)
    void onSignInfo(int resultCode, Intent data) {
        // A cancelled result, missing data or a missing request does nothing, and the employee has
        // to tap sign again.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Expects the filled request under the extra key "request".
            SureSignRequest request = (SureSignRequest) data.getSerializableExtra("request");
            if (request != null) {
                askSignPassword(request);
            }
        }
    }

    private void askSignPassword(final SureSignRequest request) {
        // A new input is built for each dialog, so no password from an earlier attempt is kept.
        final EditText password = new EditText(this);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint(R.string.please_input_sign_password);
        new AlertDialog.Builder(this)
                .setTitle(R.string.sign_password)
                .setView(password)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    String pwd = password.getText().toString().trim();
                    // After a blank entry the button still closes the dialog, so the employee
                    // starts over from the sign button.
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtil.showToast(MyContractDetailsActivity.this, R.string.passwword_not_null);
                    } else {
                        verifyAndSign(pwd, request);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The sign call runs only after verifySignPwd succeeds, because flatMap subscribes to it from
     * the password result. A failure in either call ends in the error branch and nothing is
     * signed.
     */
    private void verifyAndSign(String password, final SureSignRequest request) {
        // Shown before the chain starts and dismissed on both success and error.
        showProgressDialog();
        ApiManager.getContractService().verifySignPwd(new SetSignPwdRequest(password))
                .flatMap((IDCardRecognizeResult result) -> ApiManager.getContractService().contractSign(uuid, request))
                .compose(this.<ContractBean>bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(signed -> {
                    dismissDialog();
                    ToastUtil.showToast(MyContractDetailsActivity.this, R.string.contract_sign_success);
                    // Closing returns to the contract list, whose onResume reloads it so the
                    // contract moves to the signed tab.
                    finish();
                }, throwable -> {
                    dismissDialog();
                    APIError.handleError(MyContractDetailsActivity.this, throwable);
                });
    }
}
