/*
 * Lets the user pick colleagues from the tenant's contact list, with search, select-all and a
 * confirm button that shows how many are picked. selectedUsers is the one record of the picks.
 * Item clicks, select-all and the incoming extra change it. After every reload or filter, the
 * ListView's check marks are rebuilt from it by looking up each user in the adapter's current
 * items. Confirm returns the list to the caller under RESULT.
 */
package com.talvarel.qiyunonline.purse;

import android.content.Intent;
import android.database.DataSetObserver;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.EnterpriseContactsAdapter;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * AndroidAnnotations wires the layout, the view fields and the click and text handlers from these
 * annotations. init runs once the views are bound.
 */
@EActivity(R.layout.activity_aaselect_contacts)
public class AASelectContactsActivity extends BaseActivity {

    @ViewById(R.id.list)
    ListView listView;
    @ViewById(R.id.et_search)
    EditText search;
    @ViewById(R.id.stateLayout)
    ProgressRelativeLayout stateLayout;
    @ViewById(R.id.action_confirm)
    TextView actionConfirm;
    @ViewById(R.id.select_all)
    CheckBox selectAll;

    /**
     * Extra key under which confirm returns the picked users.
     */
    public static final String RESULT = "selected_members";
    /**
     * Extra key under which the caller may pass users already picked.
     */
    public static final String SELECTED = "selected";

    /**
     * Current picks, kept apart from the ListView's check state because row positions change with
     * every filter.
     */
    ArrayList<User> selectedUsers;
    private EnterpriseContactsAdapter adapter;

    private Token token;

    /**
     * Holds the contact-loading subscription so onDestroy can drop it.
     */
    CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Row count of the last full, unfiltered load. onItemClicked compares the checked row count to
     * it to drive the select-all box.
     */
    int contactsLength;

    @AfterViews
    void init() {
        // A missing extra starts an empty selection rather than null. Later code calls methods on
        // the list without null checks.
        ArrayList<User> selectedUsers = getIntent().getParcelableArrayListExtra(SELECTED);
        if (selectedUsers != null) {
            this.selectedUsers = selectedUsers;
        } else {
            this.selectedUsers = new ArrayList<>();
        }

        token = Token.getToken(this);
        adapter = new EnterpriseContactsAdapter(true);

        // show empty view if the list is empty
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (adapter.getCount() == 0) {
                    stateLayout.showEmpty();
                } else {
                    stateLayout.showContent();
                }
            }
        });
        listView.setAdapter(adapter);
        // Multiple choice mode makes the ListView keep a checked state per row, which the click
        // handler reads.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // A null keyword takes the full-load branch of doSearch.
        doSearch(null);
    }

    /**
     * Checks or unchecks every row currently shown. It then replaces the selection with whatever
     * adapter.getItems() holds at that moment, or empties it.
     */
    @Click(R.id.select_all)
    void checkedChanged() {
        boolean isAllChecked = selectAll.isChecked();
        for (int i = 0; i < adapter.getCount(); i++) {
            listView.setItemChecked(i, isAllChecked);
        }
        selectedUsers.clear();
        if (isAllChecked) {
            selectedUsers.addAll(adapter.getItems());
        }

        setConfirmButton();
    }

    @Click(R.id.action_confirm)
    void confirm() {
        // The incoming intent is reused as the result, with the picks added under RESULT.
        Intent result = getIntent();
        result.putParcelableArrayListExtra(RESULT, selectedUsers);
        setResult(RESULT_OK, result);
        finish();
    }

    @AfterTextChange(R.id.et_search)
    public void afterTextChange(TextView tv, Editable editable) {
        doSearch(editable.toString());
    }

    private void doSearch(String keyword) {
        // TextUtils.isEmpty treats null and "" alike, so clearing the search box reloads the full
        // list instead of filtering.
        if (!TextUtils.isEmpty(keyword)) {
            keyword = StringUtils.stringFilter(keyword);
            // A non-empty keyword is cleaned by StringUtils.stringFilter and filtered in memory by
            // the adapter. Filtering moves rows, so the check marks are redone once it finishes.
            adapter.getFilter().filter(keyword, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    // re-check the selected users at their positions in the filtered list
                    listView.clearChoices();
                    for (User u : selectedUsers) {
                        int index = adapter.getItems().indexOf(u);
                        if (index >= 0) {
                            listView.setItemChecked(index, true);
                        }
                    }
                }
            });
        } else {
            // The tenant's users are queried on the io scheduler and delivered on the main thread,
            // where the adapter and the ListView may be touched.
            subscription.add(UserDataSource.queryUsersByTenantIdRx(this, token.tenantId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<User>>() {
                        @Override
                        public void call(List<User> users) {
                            adapter.setItems(users);
                            adapter.notifyDataSetChanged();
                            // Saved only after a full load, so it stays the unfiltered count while
                            // a search is active.
                            contactsLength = adapter.getCount();

                            // select the selected items
                            listView.clearChoices();
                            // 因为adapter的数据是经过排序了的，所以要去获得此时该用户在contacts中的位置，获取真正的位置去setChecked
                            for (User u : selectedUsers) {
                                int index = adapter.getItems().indexOf(u);
                                listView.getCheckedItemPositions();
                                if(index >= 0){
                                    listView.setItemChecked(index, true);
                                }
                            }

                            // Refreshes the count on the button, since the incoming selection may
                            // already hold users.
                            setConfirmButton();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed load is only printed, and the list keeps what it showed
                            // before.
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * With no picks the button shows the plain confirm label. Otherwise the count goes into
     * confirm_with_number; three picks pass 3.
     */
    private void setConfirmButton() {
        int checkedItemCount = selectedUsers.size();
        if (checkedItemCount == 0) {
            actionConfirm.setText(R.string.confirm);
        } else {
            actionConfirm.setText(getString(R.string.confirm_with_number, checkedItemCount));
        }
    }

    @ItemClick(R.id.list)
    public void onItemClicked(int position) {
        // In multiple choice mode the ListView has already flipped this row's check state when the
        // handler runs, so isItemChecked gives the new state.
        boolean checked = listView.isItemChecked(position);
        User user = adapter.getItems().get(position);

        if (checked) {
            selectedUsers.add(user);
        } else {
            selectedUsers.remove(user);
        }

        setConfirmButton();
        // Select-all is ticked only when the checked row count equals the count from the last full
        // load.
        selectAll.setChecked(listView.getCheckedItemCount() == contactsLength);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes a load still in flight, so its callback does not touch views after
        // destroy.
        subscription.clear();
    }
}
