/*
 * Screen for picking contacts from the current tenant's users, in multiple or single choice mode
 * as set by intent extras. Users are loaded off the main thread: first the list that excludes
 * notInMembers, else the list limited to inMembers, else the whole tenant. Typed text then filters
 * the adapter's items locally. The chosen users live as pills in the PillEditText, and after every
 * load or filter checkPrevious marks the matching rows as checked. The pills are returned under
 * SELECTED_MEMBERS, either at once on a single-mode tap or from the done action in multiple mode.
 */
package com.talvarel.qiyunonline.contact;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.module.library.widget.ProgressRelativeLayout;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.PillEditText;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * description:专门用于选择联系人的activity
 */
@EActivity(R.layout.activity_guest_contacts)
public class ContactsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the intent extra keys that callers use to configure the screen and read its
     * result.
     */
    public static final String ACTION_TEXT = "action_text";
    public static final String CHOICE_MODE = "choiceMode";
    public static final String TITLE = "title";
    public static final String IN_MEMBERS = "inMembers";
    public static final String NOT_IN_MEMBERS = "notInMembers";
    public static final String ACTION_TEXT_COLOR = "action_text_color";
    public static final String SELECTED_MEMBERS = "selected_members";


    @Extra(ACTION_TEXT)
    protected String actionText;

    @Extra(TITLE)
    protected String title;
    @Extra(IN_MEMBERS)
    protected String[] inMembers;
    @Extra(NOT_IN_MEMBERS)
    protected String[] notInMembers;
    /**
     * The default applies when the caller passes no choice mode, so multiple selection is the
     * default.
     */
    @Extra(CHOICE_MODE)
    protected int choiceMode = ListView.CHOICE_MODE_MULTIPLE;
    /**
     * A color resource id. A value of 0 keeps the done button's own color.
     */
    @Extra(ACTION_TEXT_COLOR)
    protected int actionTextColor;


    @ViewById(R.id.listView)
    protected ListView listView;

    @ViewById(R.id.et_search)
    protected PillEditText pillEditText;

    @ViewById(R.id.stateLayout)
    ProgressRelativeLayout stateLayout;

    private EnterpriseContactsAdapter adapter;
    private CompositeSubscription subscription = new CompositeSubscription();
    private Token token;

    @AfterViews
    protected void init() {
        token = Token.getToken(this);

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        adapter = new EnterpriseContactsAdapter(true);
        // Runs on every notifyDataSetChanged, including after a filter, and swaps between the
        // empty view and the list.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (adapter.getCount() == 0)
                    stateLayout.showEmpty();
                else
                    stateLayout.showContent();
            }
        });
        listView.setAdapter(adapter);
        listView.setChoiceMode(choiceMode);
        setupPillEditText();
        // A null query takes the loading branch of doSearch, so the full list is fetched first.
        doSearch(null);
    }

    private void setupPillEditText() {
        pillEditText.setPillItemsChangeListener(new PillEditText.PillItemsChangeListener() {
            @Override
            public void onAddPillItem(User pillItem) {
                Logger.d("item", pillItem.getUserId() + "  added to pillEditText");
            }

            @Override
            public void onRemovePillItem(User pillItem) {
                // Unchecks the row only if the removed user is in the currently shown items. The
                // match relies on User equality.
                int index = adapter.getItems().indexOf(pillItem);
                if (index >= 0)
                    listView.setItemChecked(index, false);
                // Rebuilds the menu so the done button's enabled state follows the pill count.
                ContactsActivity.this.invalidateOptionsMenu();
                Logger.d("item", pillItem.getUserId() + "  removed from searchEditText");
            }
        });
    }

    @ItemClick(R.id.listView)
    public void onItemClicked(int position) {
        // ListView has already toggled the row before this callback runs, so state is the row's
        // new checked value.
        boolean state = listView.isItemChecked(position);
        User item = adapter.getItems().get(position);
        if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
            if (state)
                pillEditText.addPillItem(item);
            else pillEditText.removePillItem(item);
        } else if (choiceMode == ListView.CHOICE_MODE_SINGLE) {
            // In single mode a tap adds the user and returns at once, so the pill list is the
            // result.
            pillEditText.addPillItem(item);
            Intent i = getIntent();
            i.putParcelableArrayListExtra(SELECTED_MEMBERS, pillEditText.getPillItems());
            setResult(RESULT_OK, i);
            finish();
        }

        invalidateOptionsMenu();
    }

    @AfterTextChange(R.id.et_search)
    public void afterTextChange() {
        String s = pillEditText.getNormalText();
        Logger.d("queryString", "query String is : " + s);
        doSearch(s);
    }

    private void doSearch(String query) {
        // A non-empty query filters the loaded items locally. Empty text reloads from the data
        // source, so clearing the search restores the full list.
        if (!TextUtils.isEmpty(query)) {
            String content = StringUtils.stringFilter(query);
            adapter.getFilter().filter(content, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    ContactsActivity.this.checkPrevious();
                }
            });
        } else {
            Observable<List<User>> observable = null;
            // notInMembers wins when both member lists are given.
            if (!QArrays.isEmpty(notInMembers)) {
                observable = UserDataSource.queryUsersNotInclude(this, token.tenantId, Arrays.asList(notInMembers));
            } else if (!QArrays.isEmpty(inMembers)) {
                observable = UserDataSource.queryUsersIncludeRx(this, token.tenantId, Arrays.asList(inMembers));
            } else
                observable = UserDataSource.queryUsersByTenantIdRx(this, token.tenantId);

            // The subscription is kept so onDestroy can cancel a query that has not finished.
            subscription.add(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<User>>() {
                        @Override
                        public void call(List<User> users) {
                            adapter.setItems(users);
                            adapter.notifyDataSetChanged();
                            checkPrevious();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    private void checkPrevious() {
        // Row indices change after a filter or reload; for example, a user at row 5 of the full
        // list may be row 0 after filtering. So all checks are cleared and then set again from the
        // pills.
        listView.clearChoices();
        for (User item : pillEditText.getPillItems()) {
            int index = adapter.getItems().indexOf(item);
            if (index >= 0)
                listView.setItemChecked(index, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only multiple mode needs a done action, because single mode returns on tap.
        if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
            getMenuInflater().inflate(R.menu.contacts_invite_done_menu, menu);
            MenuItem item = menu.findItem(R.id.action_create_conversation);
            TextView done = (TextView) item.getActionView().findViewById(R.id.menu_done);
            if (!TextUtils.isEmpty(actionText))
                done.setText(actionText);
            else done.setText(R.string.done);
            if (actionTextColor != 0)
                done.setTextColor(ContextCompat.getColor(this, actionTextColor));
            // The done button stays disabled while no user has been picked.
            if (pillEditText.getPillItems().isEmpty()) {
                done.setEnabled(false);
            } else done.setEnabled(true);
            done.setOnClickListener(this);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_done:
                // The launching intent is reused as the result, so its original extras travel back
                // with the selection.
                Intent i = getIntent();
                i.putParcelableArrayListExtra(SELECTED_MEMBERS, pillEditText.getPillItems());
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending queries so their callbacks cannot touch views after destruction.
        subscription.clear();
    }
}
