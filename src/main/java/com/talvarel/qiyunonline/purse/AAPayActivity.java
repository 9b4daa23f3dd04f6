/*
 * Builds an AA payment form. The member picker's result becomes one account row per user, and the
 * adapter reports the head count and total back through onAccountChanged. collect then checks the
 * title and that total before answering.
 */
package com.talvarel.qiyunonline.purse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.purse.model.AAPaySpecifiedAccount;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * AA collection: a title, the colleagues who pay (picked in AASelectContactsActivity) and the
 * amount each one owes. The totals follow the amounts as they are typed. The backend has no call
 * to create a collection, so sending one only reports that the service is not open.
 */
@EActivity(R.layout.activity_aa_pay)
public class AAPayActivity extends BaseActivity implements AAPaySpecifiedAdapter.OnAccountChangedListener {

    /**
     * Ties the picker launched in selectMembers to onMembersSelected, which only runs for results
     * carrying this code.
     */
    private static final int REQUEST_CODE_SELECT_MEMBERS = 100;

    @ViewById(R.id.title)
    EditText title;
    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.tv_total)
    TextView tvTotal;
    @ViewById(R.id.action_collect)
    Button actionCollect;

    /**
     * The same list object is handed to each adapter created here. It is cleared and refilled,
     * never replaced.
     */
    private final List<AAPaySpecifiedAccount> accounts = new ArrayList<>();
    /**
     * Holds the last total reported by the adapter, and collect reads it. It stays 0 until the
     * adapter first calls onAccountChanged.
     */
    private float totalAccount;

    @AfterViews
    void init() {
        setTitle(R.string.aa_collection);
        recyclerView.setAdapter(new AAPaySpecifiedAdapter(accounts, this));
    }

    @Click(R.id.select_members)
    void selectMembers() {
        startActivityForResult(new Intent(this, AASelectContactsActivity_.class), REQUEST_CODE_SELECT_MEMBERS);
    }

    @OnActivityResult(REQUEST_CODE_SELECT_MEMBERS)
    void onMembersSelected(int resultCode, Intent data) {
        // A cancelled picker or a missing intent leaves the current members and amounts as they
        // were.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<User> users = data.getParcelableArrayListExtra(AASelectContactsActivity.RESULT);
        // A new selection replaces the old one instead of adding to it. An empty or null result
        // leaves no rows.
        accounts.clear();
        if (!QArrays.isEmpty(users)) {
            for (User user : users) {
                AAPaySpecifiedAccount account = new AAPaySpecifiedAccount();
                account.user = user;
                accounts.add(account);
            }
        }
        // A fresh adapter is set so the rows match the refilled list. Each new
        // AAPaySpecifiedAccount starts with only its user set.
        recyclerView.setAdapter(new AAPaySpecifiedAdapter(accounts, this));
    }

    @Override
    public void onAccountChanged(int peopleNum, float totalAccount, boolean showDialog) {
        this.totalAccount = totalAccount;
        tvTotal.setText(getString(R.string.aa_total, peopleNum, totalAccount));
        if (showDialog) {
            ToastUtil.showToast(this, getString(R.string.aa_amount_too_large, AAPaySpecifiedAdapter.MAX_ACCOUNT));
        }
    }

    @Click(R.id.action_collect)
    void collect() {
        if (TextUtils.isEmpty(title.getText().toString().trim())) {
            ToastUtil.showToast(this, getString(R.string.field_cant_be_empty, getString(R.string.aa_title)));
            return;
        }
        // An empty member list and a total of 0 or less both send the user back to pick members.
        // For example, three members whose reported total is 0 still get this toast.
        if (accounts.isEmpty() || totalAccount <= 0) {
            ToastUtil.showToast(this, R.string.aa_select_members_first);
            return;
        }
        ToastUtil.showToast(this, R.string.aa_collection_not_open);
    }
}
