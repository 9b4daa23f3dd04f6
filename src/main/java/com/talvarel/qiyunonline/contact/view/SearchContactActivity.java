/*
 * Searches the tenant's users as text is typed into the toolbar search view and lists the matches;
 * tapping one opens ContactPersonInfoAcyivity with that user's id. onCreateOptionsMenu expands the
 * search item and routes each text change to doSearch. doSearch runs UserDataSource.searchUser on
 * an IO thread and hands the result to the adapter on the main thread. A DataSetObserver
 * registered in init shows or hides the "not found" view after each change. The token is read in
 * init, before any query can arrive, because every search needs its tenantId.
 */
package com.talvarel.qiyunonline.contact.view;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.SearchContactsAdapter;
import com.talvarel.qiyunonline.databinding.ActivitySearchContactBinding;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.StringUtils;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchContactActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    private SearchContactsAdapter adapter;
    /**
     * Holds the filtered text of the latest query; the observer reads it to choose and word the
     * empty state.
     */
    private String queryString;
    /**
     * Holds the search in flight; it is cleared on each new query and in onDestroy so results
     * cannot reach the list after the activity is gone.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private Token token;
    private ActivitySearchContactBinding binding;

    /**
     * Passing 0, 0 right after startActivity suppresses the opening animation.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SearchContactActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_contact);
        init();
    }

    private void init() {
        token = Token.getToken(this);
        adapter = new SearchContactsAdapter();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The "not found" message appears only when there are no results for a non-empty
                // query. Typing text with no match shows the message with that text, while
                // clearing the field hides it.
                if (adapter.getCount() == 0) {
                    if (!TextUtils.isEmpty(queryString)) {
                        binding.emptyLayout.emptyLayout.setVisibility(View.VISIBLE);
                        binding.emptyLayout.emptyStateTitleTextView.setText(getString(R.string.something_not_found, queryString));
                    } else {
                        binding.emptyLayout.emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.emptyLayout.emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInvalidated() {
                binding.emptyLayout.emptyLayout.setVisibility(View.GONE);
            }
        });
        binding.list.setAdapter(adapter);
        binding.list.setFastScrollEnabled(true);
        binding.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current item list, and the user id is passed
                // under the "uuid" extra.
                String userUUID = adapter.getItems().get(position).getUserId();
                Intent intent=new Intent(SearchContactActivity.this, ContactPersonInfoAcyivity.class);
                intent.putExtra("uuid",userUUID);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem search = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) search.getActionView();
        if (searchView != null) {
            // The search item is expanded at once so the field is ready for typing; collapsing it
            // later ends the activity.
            MenuItemCompat.expandActionView(search);
            searchView.setOnQueryTextListener(this);
            MenuItemCompat.setOnActionExpandListener(search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    Logger.d(TAG, "Closed: ");
                    finish();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    Logger.d(TAG, "Opened: ");
                    return true;
                }
            });
        }
        return true;
    }

    private void doSearch(String queryText) {
        // The text is trimmed and passed through StringUtils.stringFilter before it is used.
        queryString = StringUtils.stringFilter(queryText.trim());
        // This runs on both branches, so clearing the field also drops a search still in flight
        // that would otherwise refill the emptied list.
        subscription.clear();
        if (!TextUtils.isEmpty(queryString)) {
            // Each keystroke cancels the previous search and starts a new one, so only the
            // latest query can update the list.
            Subscription subscribe =
                    UserDataSource.searchUser(this, token.tenantId, queryString)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<User>>() {
                                @Override
                                public void call(List<User> users) {
                                    adapter.setItems(users);
                                    adapter.notifyDataSetChanged();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A failed search is only printed, and the list keeps the
                                    // previous results.
                                    throwable.printStackTrace();
                                }
                            });
            subscription.add(subscribe);
        } else {
            // With queryString empty, the observer hides the empty-state view instead of showing
            // "not found".
            adapter.setItems(Collections.<User>emptyList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, since results already follow every text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.d("queryString", "query String is : " + newText);
        doSearch(newText);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disables the closing animation as well, matching the plain open done in start.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending search so its callback does not touch the adapter or binding
        // after destruction.
        subscription.clear();
    }
}
