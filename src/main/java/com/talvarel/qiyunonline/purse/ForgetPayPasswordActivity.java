/*
 * Starts payment-password recovery by listing the wallet's bank cards. Once views are bound, it
 * reads the wallet id from preferences and requests the card list. A non-empty result shows the
 * card section with a BackByOldCardAdapter and keeps the list for clicks, while an empty one hides
 * the section. Tapping a card opens RetrievePasswordByCardActivity with that account, and the
 * new-card entry opens it with no account.
 */
package com.talvarel.qiyunonline.purse;

import android.view.View;
import android.widget.LinearLayout;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.ListViewForScrollView;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_forget_pay_password)
public class ForgetPayPasswordActivity extends BaseActivity {

    @ViewById(R.id.lv_bank_card)
    ListViewForScrollView listViewForScrollView;

    @ViewById(R.id.ll_card)
    LinearLayout llCard;

    /**
     * Null until a non-empty list arrives. It is the same list given to the adapter, so click
     * positions line up with it.
     */
    private List<BankAccount> lists;

    @AfterViews
    void init() {

        String walletId = PreferencesUtils.getString(this, "wallet_id");
        getBankCardList(walletId);

    }

    @ItemClick(R.id.lv_bank_card)
    void onItemClicked(int position) {

        // Ignores clicks made before the list has loaded.
        if(lists!=null && lists.size()>0){
            // The generated intent builder passes the chosen account as an extra.
            RetrievePasswordByCardActivity_.intent(this).bankAccount(lists.get(position)).start();
        }


    }

    @Click(R.id.ll_new_card)
    void newCardForPassword() {
        RetrievePasswordByCardActivity_.intent(this).start();
    }

    private void getBankCardList(String walletId) {
        Observable<Responze<BankAccount>> observable = ApiManager.getWalletService().getBankCardList(walletId);

        observable.compose(ForgetPayPasswordActivity.this.<Responze<BankAccount>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<BankAccount>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure goes to APIError, and the card section keeps whatever
                        // visibility the layout gave it.
                        APIError.handleError(ForgetPayPasswordActivity.this, e);
                    }

                    @Override
                    public void onNext(Responze<BankAccount> bankInfoResponze) {
                        // A null response changes nothing. An empty or null item list hides the
                        // card section.
                        if (bankInfoResponze != null) {
                            if (bankInfoResponze.getItems() != null && bankInfoResponze.getItems().size() > 0) {
                                llCard.setVisibility(View.VISIBLE);
                                BackByOldCardAdapter adapter = new BackByOldCardAdapter(bankInfoResponze.getItems());
                                listViewForScrollView.setAdapter(adapter);

                                lists = bankInfoResponze.getItems();
                            } else {
                                llCard.setVisibility(View.GONE);
                            }
                        }


                    }
                });
    }


}
