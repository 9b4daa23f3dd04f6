/*
 * Shows the wallet's bound bank cards in a RecyclerView with an "add card" footer row. It loads
 * the list once from the wallet service and appends cards posted later over EventBus. The activity
 * and the adapter share the same lists object: both the network result and each event add to it
 * and then hand it back through setData, which refreshes the whole list. Tapping the footer comes
 * back through addBankCard and opens the screen for adding a card. Registration in init is paired
 * with unregistering in onDestroy.
 */
package com.talvarel.qiyunonline.purse;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.BankAccount;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.Responze;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 银行卡列表
 */
@EActivity(R.layout.activity_bank_card_list)
public class BankCardListActivity extends BaseActivity implements BankCardListAdapter.BankCardListener{
    @ViewById(R.id.lv_bank_card)
    RecyclerView bankCard;
    private BankCardListAdapter adapter;
    /**
     * Shared with the adapter; items are only appended here, never removed or replaced.
     */
    List<BankAccount> lists = new ArrayList<>();

    @AfterViews
    void init() {
        // The request starts before the adapter exists, but its result is delivered on the main
        // thread after init returns, so adapter is set by the time onNext uses it.
        getBankCardList(PreferencesUtils.getString(this, "wallet_id"));
        // Registered so cards bound in AuthSMSActivity arrive through onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        adapter = new BankCardListAdapter(this, lists);
        bankCard.setAdapter(adapter);
        // The footer becomes the last row, after all cards.
        adapter.setmFooterView(View.inflate(this, R.layout.view_add_bank_card, null));
        adapter.setBankCardListener(this);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.background))
                .size(getResources().getDimensionPixelSize(R.dimen.characterSpacingDp))
                .build();
        bankCard.addItemDecoration(decoration);
    }

    private void getBankCardList(String walletId) {
        Observable<Responze<BankAccount>> observable = ApiManager.getWalletService().getBankCardList(walletId);
        observable.compose(this.<Responze<BankAccount>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Responze<BankAccount>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(BankCardListActivity.this, e);
                    }

                    @Override
                    public void onNext(Responze<BankAccount> bankInfoResponze) {
                        // An empty or missing items list leaves the current rows as they are.
                        if (bankInfoResponze != null && bankInfoResponze.getItems() != null && bankInfoResponze.getItems().size() > 0) {
                            lists.addAll(bankInfoResponze.getItems());
                            adapter.setData(lists);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankAccount bankAccount) {
        lists.add(bankAccount);
        adapter.setData(lists);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void addBankCard() {
        // Reached from the footer click, through the listener set on the adapter in init.
        com.talvarel.qiyunonline.purse.AddBankCardActivity_.intent(this).start();
    }
}
