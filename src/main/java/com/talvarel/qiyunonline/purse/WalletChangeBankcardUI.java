/*
 * Shows the user's bank accounts in a list and returns the one the user taps to the calling
 * activity. The list comes from the EXTRA_BANK_CARDS extra when that is present; otherwise it is
 * fetched from the wallet service for the wallet id saved in preferences. One row is checked as
 * the current choice, and a tap sends that account back under BANK_CARD with RESULT_OK and closes
 * the screen.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_wallet_change_bankcard_ui) public class WalletChangeBankcardUI
    extends BaseActivity {

  /**
   * Input key for the account to show as checked; BANK_CARD is the result key and EXTRA_BANK_CARDS
   * the input list key.
   */
  public static final String SELECTED_BANK_CARD = "selected_bank_card";
  public static final String BANK_CARD = "bank_card";
  public static final String EXTRA_BANK_CARDS = "extra_bank_cards";
  @ViewById(R.id.listView) ListView listView;

  List<BankAccount> bankAccounts;
  BankAccount selectedBankAccount;
  BaseAdapter adapter;

  @AfterViews void init() {
    bankAccounts = getIntent().getParcelableArrayListExtra(EXTRA_BANK_CARDS);
    selectedBankAccount = getIntent().getParcelableExtra(SELECTED_BANK_CARD);
    getBankCards();
  }

  private void getBankCards() {
    // Used only when no list was passed in.
    String walletId = PreferencesUtils.getString(this, "wallet_id");
    Observable<List<BankAccount>> observable;
    // A list passed in with the intent avoids the network call completely.
    if (bankAccounts != null) {
      observable = Observable.just(bankAccounts);
    } else {
      observable = ApiManager.getWalletService()
          .getBankCardList(walletId)
          .map(new Func1<Responze<BankAccount>, List<BankAccount>>() {
            @Override public List<BankAccount> call(Responze<BankAccount> bankAccountResponze) {
              // Only the items of the Responze are kept for the adapter.
              return bankAccountResponze.getItems();
            }
          });
    }
    observable.compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<BankAccount>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            APIError.handleError(WalletChangeBankcardUI.this, e);
          }

          @Override public void onNext(List<BankAccount> bankAccounts) {
            adapter = new ChangeBankCardAdapter(bankAccounts);
            listView.setAdapter(adapter);

            if (selectedBankAccount != null) {
              // indexOf relies on BankAccount's equals; when the account is not found (-1), the
              // first row is checked instead.
              int toSelect = bankAccounts.indexOf(selectedBankAccount);
              listView.setItemChecked(toSelect == -1 ? 0 : toSelect, true);
            } else if (bankAccounts.size() > 0) {
              // set first card checked by default
              listView.setItemChecked(0, true);
            }
          }
        });
  }

  @ItemClick(R.id.listView) void onItemClicked(int position) {
    // The adapter is kept in a field so a tap can read back the account at the tapped position.
    BankAccount bankAccount = ((BankAccount) adapter.getItem(position));
    Intent data = new Intent();
    data.putExtra(BANK_CARD, bankAccount);
    setResult(RESULT_OK, data);
    finish();
  }
}
