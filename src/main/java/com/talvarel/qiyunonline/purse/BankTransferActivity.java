/*
 * Lists the wallet's recent transfer recipients under two header views: a search box and a control
 * row with a button for picking a colleague. The recipient list is fetched from the wallet
 * service, and each entry is filled with a local user record before it reaches the adapter; typing
 * in the search box filters the adapter. A recipient comes either from tapping a row or from the
 * contact picker's result. Both paths open TransferAmountActivity with the passed-in balance and
 * the chosen user ID. walletId and token are read in init and must be set before the load and the
 * picker run.
 */
package com.talvarel.qiyunonline.purse;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.ContactsActivity_;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.purse.model.RecentTransferPeople;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import com.talvarel.qiyunonline.contact.ContactsActivity;

@EActivity(R.layout.activity_bank_transfer)
public class BankTransferActivity extends BaseActivity {
    /**
     * Request code that ties the contact picker's result to onPickMemberResult.
     */
    private static final int REQUEST_PICK_MEMBER = 200;

    @ViewById(R.id.listView)
    ListView listView;

    RecentBankTransferPeopleAdapter adapter;

    /**
     * The available balance, passed on unchanged to TransferAmountActivity.
     */
    @Extra
    float balance;

    String walletId;

    /**
     * Stays null until the first successful load; onItemClick ignores taps before then.
     */
    List<RecentTransferPeople> lists;

    /**
     * Read in init; the colleague picker and the recipient lookup both need it.
     */
    Token token;

    @AfterViews
    void init() {
        token = Token.getToken(this);
        walletId = PreferencesUtils.getString(this, "wallet_id");
        View listHeaderSearch = LayoutInflater.from(this).inflate(R.layout.list_header_bank_transfer_search, null);
        EditText etSearch = (EditText) listHeaderSearch.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(searchTextWatcher);
        View listHeaderControl = LayoutInflater.from(this).inflate(R.layout.list_header_bank_transfer_control, null);
        listHeaderControl.findViewById(R.id.transfer_to_colleague).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice, with the current user's ID excluded from the choices.
                ContactsActivity_.intent(BankTransferActivity.this).choiceMode(ListView.CHOICE_MODE_SINGLE)
                        .notInMembers(new String[]{token.userId})
                        .actionText(getString(R.string.bank_transfer))
                        .startForResult(REQUEST_PICK_MEMBER);
            }
        });
        // The search header is added first, so it sits above the control row.
        listView.addHeaderView(listHeaderSearch);
        listView.addHeaderView(listHeaderControl);
        adapter = new RecentBankTransferPeopleAdapter();
        listView.setAdapter(adapter);

        loadRecentBankTransferPeople();
    }

    void loadRecentBankTransferPeople() {
        ApiManager.getWalletService().recentTransferPeople(walletId)
                .compose(this.<Responze<RecentTransferPeople>>bindToLifecycle())
                .map(new Func1<Responze<RecentTransferPeople>, List<RecentTransferPeople>>() {
                    @Override
                    public List<RecentTransferPeople> call(Responze<RecentTransferPeople> response) {
                        for (RecentTransferPeople people : response.getItems()) {
                            // Sets toUser on each recipient by looking up toUserId within the
                            // current tenant.
                            people.toUser = UserDataSource.queryUserById(BankTransferActivity.this,
                                    token.tenantId, people.toUserId);
                        }
                        return response.getItems();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecentTransferPeople>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed load is dropped silently; the list stays empty and taps do nothing.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<RecentTransferPeople> recentTransferPeoples) {
                        adapter.setItems(recentTransferPeoples);
                        // Keeps the unfiltered list; its only use here is as the "loaded" flag
                        // checked in onItemClick.
                        lists = recentTransferPeoples;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * A single watcher instance, attached to the search box in init.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filters on the trimmed text; clicks read the filtered rows from the adapter.
            adapter.getFilter().filter(s.toString().trim());
        }
    };

    @ItemClick(R.id.listView)
    void onItemClick(int position) {
        // Positions 0 and 1 are the two headers, so only rows from 2 up are recipients; the row is
        // read from the adapter, which may show a search-filtered subset of lists.
        if (position > 1 && lists != null) {
            TransferAmountActivity_.intent(this).balance(balance)
                    .toUserId(((RecentTransferPeople) listView.getItemAtPosition(position)).toUserId).start();
        }
    }

    @OnActivityResult(REQUEST_PICK_MEMBER)
    void onPickMemberResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns its selection as a parcelable list under SELECTED_MEMBERS.
            List<User> users = data.getParcelableArrayListExtra(ContactsActivity.SELECTED_MEMBERS);
            if (users != null && !users.isEmpty()) {
                // Only the first selected user is used.
                TransferAmountActivity_.intent(this).balance(balance).toUserId(users.get(0).getUserId()).start();
            }
        }
    }
}
