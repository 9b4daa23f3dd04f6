/*
 * Shows the wallet tab as one page at a time inside a single container, picked from the wallet
 * status the server reports. Each resume starts with the not-yet-open page and then fetches the
 * personal wallet's details. The reply is stored in preferences under "wallet_id" and
 * "wallet_status" and handed to showPageByStatus, which either inflates the matching page or opens
 * the ID-card upload screen. Wallet events posted on the default EventBus go through the same
 * dispatch, so a pushed status change redraws the page without a new request. The approved page
 * reads and flips a stored "show_balance" flag that masks all three balance figures.
 */
package com.talvarel.qiyunonline.purse;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.Wallet;
import com.talvarel.qiyunonline.purse.model.WalletDetails;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.WebViewActivity_;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_purse)
public class WalletFragment extends BaseFragment {

    /**
     * Passed as the argument of the wallet-details request in getWalletDetails.
     */
    public static final int PERSONAL_WALLET = 1;

    /**
     * Status values compared with the server's status string in showPageByStatus; a status equal
     * to none of them leaves the current page as it is. AWAIT_AUTH and AUTH_UPLOADING open the
     * upload screen instead of drawing a page.
     */
    public static final String NEW = "new";
    public static final String AWAIT_AUTH = "await-auth";
    public static final String AUTHING = "authing";
    public static final String AUTH_FAIL = "auth-fail";
    public static final String AUTH_UPLOADING = "auth-uploading";
    public static final String ACTIVE = "active";

    /**
     * Holds one page at a time, because each show method clears it before adding its newly
     * inflated view.
     */
    @ViewById(R.id.ll_container)
    LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole fragment lifetime, so onEventMainThread can run at any
        // point between onCreate and this fragment's onDestroy, where the matching unregister
        // happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the "not yet open" page first, then asks the server for the wallet
        // status, which replaces it with the page for that status.
        showToRealNameAuthentication();
        getWalletDetails();
    }

    /**
     * 钱包正在审核页面
     */
    private void showAuditing() {
        // Inflating with a null parent means the layout's root layout params are dropped and the
        // container's defaults apply when it is added.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_auditing,null);
        container.removeAllViews();
        container.addView(v);
        ImageView iv_status_tag = (ImageView) v.findViewById(R.id.iv_status_tag);
        TextView tv_content_top = (TextView) v.findViewById(R.id.tv_content_top);
        TextView tv_content_bottom = (TextView) v.findViewById(R.id.tv_content_bottom);
        TextView tv_customer_phone = (TextView) v.findViewById(R.id.tv_customer_phone);
        TextView tv_audit_days = (TextView) v.findViewById(R.id.tv_audit_days);
        TextView tv_modify_id_crad = (TextView) v.findViewById(R.id.tv_modify_id_crad);
        tv_content_top.setText(getActivity().getString(R.string.info_auditing));
        tv_content_bottom.setText(getActivity().getString(R.string.info_auditing_add));
        SpannableString spannableString = new SpannableString(getActivity().getString(R.string.audit_reminds_days, 1));
        // The reminder is formatted with a day count of 1, and the span colours the single
        // character at index 7 (start 7, end 8 exclusive), so the formatted string must be at
        // least 8 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.yellow)), 7, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_audit_days.setText(spannableString);
        tv_customer_phone.setText(getActivity().getString(R.string.customer_service_phone, getActivity().getString(R.string.phone_num)));
        // While review is pending, the button still lets the user redo the ID-card upload.
        tv_modify_id_crad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadIDCardActivity_.intent(getActivity()).start();
            }
        });
    }

    /**
     * 实名认证提示页面：钱包尚未开通，去实名认证开通
     */
    private void showToRealNameAuthentication() {
        // Used as the placeholder on every resume, for the "new" status, and when the details
        // request answers 404.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_new_audit,null);
        container.removeAllViews();
        container.addView(v);
        ImageView iv_status_tag = (ImageView) v.findViewById(R.id.iv_status_tag);
        TextView tv_content_top = (TextView) v.findViewById(R.id.tv_content_top);
        TextView tv_content_bottom = (TextView) v.findViewById(R.id.tv_content_bottom);
        TextView tv_customer_phone = (TextView) v.findViewById(R.id.tv_customer_phone);
        TextView tv_modify_id_crad = (TextView) v.findViewById(R.id.tv_modify_id_crad);
        tv_modify_id_crad.setText(getActivity().getString(R.string.now_to_add_real_name));
        tv_content_top.setText(getActivity().getString(R.string.not_open_wallet));
        // The service phone is hidden; the add-real-name button opens the real-name form that opens the wallet.
        tv_customer_phone.setVisibility(View.GONE);
        tv_customer_phone.setText(getActivity().getString(R.string.customer_service_phone, getActivity().getString(R.string.phone_num)));
        tv_modify_id_crad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with a plain Intent, so the real-name form receives no extras from here.
                startActivity(new android.content.Intent(getActivity(), RealNameAuthenticationActivity.class));
            }
        });
    }

    /**
     * 钱包审核失败
     */
    private void showAuditFailure() {
        // Same layout ids as the auditing page but without the day reminder; its button also leads
        // to the upload screen.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_audit_failure,null);
        container.removeAllViews();
        container.addView(v);
        ImageView iv_status_tag = (ImageView) v.findViewById(R.id.iv_status_tag);
        TextView tv_content_top = (TextView) v.findViewById(R.id.tv_content_top);
        TextView tv_content_bottom = (TextView) v.findViewById(R.id.tv_content_bottom);
        TextView tv_customer_phone = (TextView) v.findViewById(R.id.tv_customer_phone);
        TextView tv_modify_id_crad = (TextView) v.findViewById(R.id.tv_modify_id_crad);
        tv_content_top.setText(getActivity().getString(R.string.audit_fail));
        tv_content_bottom.setText(getActivity().getString(R.string.audit_fail_add));
        tv_customer_phone.setText(getActivity().getString(R.string.customer_service_phone, getActivity().getString(R.string.phone_num)));
        tv_modify_id_crad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadIDCardActivity_.intent(getActivity()).start();
            }
        });
    }

    /**
     * 获取钱包详情
     */
    private void getWalletDetails() {
        // The request runs on the IO scheduler and its callbacks on the main thread, so the show
        // methods can touch views directly; onCompleted does nothing, all handling is in onNext
        // and onError.
        Observable<WalletDetails> observable = ApiManager.getWalletService().getWalletDetails(PERSONAL_WALLET);
        observable.compose(this.<WalletDetails>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WalletDetails>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            // A 404 is treated as no wallet yet: the not-open page is redrawn and
                            // the stored status is overwritten with an empty string. Other HTTP
                            // codes and non-HTTP errors go to APIError.handleError, leaving the
                            // placeholder page from onResume on screen.
                            if (404 == ((HttpException) e).code()) {
                                // The null check skips view work when the view field is not set,
                                // but the preference write below still runs.
                                if (container != null) {
                                    showToRealNameAuthentication();
                                }
                                PreferencesUtils.putString(getActivity(), "wallet_status", "");
                            } else {
                                APIError.handleError(getActivity(), e);
                            }
                        } else {
                            APIError.handleError(getActivity(), e);
                        }
                    }

                    @Override
                    public void onNext(WalletDetails walletDetails) {
                        // Both values are stored before the status check, so an empty or null
                        // status still overwrites the stored status while the placeholder page
                        // from onResume stays visible.
                        PreferencesUtils.putString(getActivity(), "wallet_id", walletDetails.uuid);
                        PreferencesUtils.putString(getActivity(), "wallet_status", walletDetails.status);
                        if (!TextUtils.isEmpty(walletDetails.status)) {
                            if (container != null) {
                                showPageByStatus(walletDetails);
                            }
                        }
                    }
                });
    }


    /**
     *  显示钱包审核页面,根据服务器返回的状态值,显示不同的页面
     * @param walletDetails
     */
    private void showPageByStatus(WalletDetails walletDetails) {
        // Example: "authing" shows the auditing page and "active" the balance page. "await-auth"
        // starts the upload activity and leaves the container as it was, so each resume that still
        // reports that status opens the upload screen again.
        if (NEW.equals(walletDetails.status)) {
            showToRealNameAuthentication();
        } else if (AUTHING.equals(walletDetails.status)) {
            showAuditing();
        } else if (AUTH_FAIL.equals(walletDetails.status)) {
            showAuditFailure();
        } else if (ACTIVE.equals(walletDetails.status)) {
            showAuditApproved(walletDetails);
        } else if(AWAIT_AUTH.equals(walletDetails.status) || AUTH_UPLOADING.equals(walletDetails.status)){
            UploadIDCardActivity_.intent(getActivity()).start();
        }
    }

    /**
     * 钱包审核通过
     * @param walletDetails
     */
    private void showAuditApproved(final WalletDetails walletDetails) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_audit_approved, null);
        container.removeAllViews();
        container.addView(v);
        // The total is the sum of both balances, turned into text once; the listeners below reuse
        // this string, so it shows the balances as they were when the page was drawn.
        final String balance = String.valueOf(walletDetails.xindouBalance + walletDetails.moneyBalance);
        final TextView accountBalance = (TextView) v.findViewById(R.id.tv_account_balance);
        final TextView cashBalance = (TextView) v.findViewById(R.id.tv_cash_balance);
        final TextView xindouBalance = (TextView) v.findViewById(R.id.tv_xindou_balance);
        RelativeLayout relativeLayoutBalance = (RelativeLayout) v.findViewById(R.id.rl_account_balance);
        RelativeLayout relativeLayoutTransfer = (RelativeLayout) v.findViewById(R.id.rl_transfer);
        RelativeLayout relativeLayoutFinancial = (RelativeLayout) v.findViewById(R.id.rl_financial);
        RelativeLayout relativeLayoutRecharge = (RelativeLayout) v.findViewById(R.id.rl_recharge);
        RelativeLayout relativeLayoutCollection = (RelativeLayout) v.findViewById(R.id.rl_collection);
        final ImageView eyes = (ImageView) v.findViewById(R.id.iv_wallet_eye);

        cashBalance.setText(String.valueOf(walletDetails.moneyBalance));
        xindouBalance.setText(String.valueOf(walletDetails.xindouBalance));
        // The stored "show_balance" flag being true means the balances are masked, with the
        // open-eye icon shown; false shows the figures.
        final boolean balanceHidden = PreferencesUtils.getBoolean(getActivity().getApplicationContext(), "show_balance");
        if (balanceHidden) {
            eyes.setImageResource(R.drawable.icon_eyesopen);
            accountBalance.setText("******");
            cashBalance.setText("******");
            xindouBalance.setText("******");
        } else {
            eyes.setImageResource(R.drawable.icon_eyesclose);
            accountBalance.setText(balance);
            cashBalance.setText(String.valueOf(walletDetails.moneyBalance));
            xindouBalance.setText(String.valueOf(walletDetails.xindouBalance));
        }

        eyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again from preferences on every tap instead of using the
                // captured value, so repeated taps keep toggling. Example: tapping while masked
                // shows the figures and stores false; tapping again masks them and stores true.
                // The stored value also decides the state the next time this page is drawn.
                final boolean balanceHidden = PreferencesUtils.getBoolean(getActivity().getApplicationContext(),
                        "show_balance");
                if (balanceHidden) {
                    eyes.setImageResource(R.drawable.icon_eyesclose);
                    accountBalance.setText(balance);
                    cashBalance.setText(String.valueOf(walletDetails.moneyBalance));
                    xindouBalance.setText(String.valueOf(walletDetails.xindouBalance));
                    PreferencesUtils.putBoolean(getActivity().getApplicationContext(), "show_balance", false);
                } else {
                    eyes.setImageResource(R.drawable.icon_eyesopen);
                    accountBalance.setText("******");
                    cashBalance.setText("******");
                    xindouBalance.setText("******");
                    PreferencesUtils.putBoolean(getActivity().getApplicationContext(), "show_balance", true);
                }
            }
        });
        relativeLayoutBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both balances go to the total-amount screen as strings, even while the figures
                // here are masked.
                TotalAmountOfWalletActivity_.intent(getActivity()).cash(String.valueOf(walletDetails.moneyBalance))
                        .xindou(String.valueOf(walletDetails.xindouBalance))
                        .start();
            }
        });
        relativeLayoutTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder takes the fragment itself, and only the cash balance is passed to
                // the transfer screen.
                BankTransferActivity_.intent(WalletFragment.this).balance(walletDetails.moneyBalance).start();
            }
        });

        relativeLayoutFinancial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finance page address comes from the system property "qiyun.finance.url" when
                // it is set, and from the built-in default otherwise.
                WebViewActivity_.intent(getActivity())
                        .url(System.getProperty("qiyun.finance.url", "https://203.0.113.10:3080/mobile/financeIndex.html"))
                        .start();
            }
        });

        relativeLayoutRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopUpActivity_.intent(getActivity()).start();
            }
        });
        relativeLayoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AAPayActivity_.intent(getActivity()).start();
            }
        });

    }

    /**
     * 授权通知
     * @param wallet
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Wallet wallet) {
        // Only the status and the two balances are copied from the event, and the stored
        // "wallet_id" and "wallet_status" preferences are not touched. ThreadMode.MAIN delivers
        // the event on the main thread, which showPageByStatus needs because it inflates views.
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.status = wallet.status;
        walletDetails.moneyBalance = wallet.moneyBalance;
        walletDetails.xindouBalance = wallet.xindouBalance;
        showPageByStatus(walletDetails);
    }

}
