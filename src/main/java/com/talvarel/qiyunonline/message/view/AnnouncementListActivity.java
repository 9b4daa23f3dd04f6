/*
 * Loads announcements page by page, using offset and LIMIT, into a list that the adapter shares by
 * reference. refresh sets offset to 0, and load treats offset 0 as the first page. It clears the
 * list and the scroll state only when the answer arrives, so the old rows stay visible during a
 * refresh. The scroll listener asks for more while fewer rows are shown than the server's total.
 * Announcements published or read elsewhere arrive over EventBus and replace or prepend entries.
 * Every request is collected in one CompositeSubscription, which is cleared on destroy.
 */
package com.talvarel.qiyunonline.message.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.ActivityAnnouncementListBinding;
import com.talvarel.qiyunonline.message.adapter.AnnouncementListAdapter;
import com.talvarel.qiyunonline.message.model.param.AnnouncementDetails;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.EndlessRecyclerViewScrollListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * All announcements, newest first, ten per page with pull to refresh. A card opens its details;
 * the menu publishes a new one, which is put on top when it comes back over EventBus (BaseActivity
 * registers this screen).
 */
public class AnnouncementListActivity extends BaseActivity {
    /**
     * The id of the publish action, compared in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_POST = Menu.FIRST;
    /**
     * Rows per request. The next offset is the number of rows held, not a page count times LIMIT.
     */
    private static final int LIMIT = 10;

    private ActivityAnnouncementListBinding binding;
    private AnnouncementListAdapter adapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private final List<AnnouncementDetails> announcements = new ArrayList<>();
    /**
     * Start index of the next request. 0 means a refresh that replaces the list.
     */
    private int offset;
    /**
     * The total from the last response. It rises by one for each announcement put on top, so
     * paging compares against the right count.
     */
    private int totalCount;
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_announcement_list);
        setTitle(R.string.announcement_list);

        adapter = new AnnouncementListAdapter(announcements, (position, item) -> {
            Intent intent = new Intent(this, AnnouncementDetailsActivity.class);
            intent.putExtra("announcementDetails", item);
            startActivity(intent);
        });
        binding.recyclerView.setAdapter(adapter);
        // Only onChanged is handled. Every change here goes through notifyDataSetChanged, which
        // fires onChanged, so the empty view follows the list, including after failures.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                binding.emptyView.emptyLayout.setVisibility(announcements.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) binding.recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // For example, with 10 shown out of 23, offset becomes 10 and rows 10 to 19 are
                // asked for. With 23 shown, no request is made.
                if (totalItemsCount < totalCount) {
                    offset = announcements.size();
                    load();
                }
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);
        // Calling refresh directly does not fire the refresh listener, so the spinner is switched
        // on here by hand.
        binding.swipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        offset = 0;
        load();
    }

    private void load() {
        // Captured before the request, because offset can be changed by another load before this
        // answer comes back.
        final boolean firstPage = offset == 0;
        subscription.add(ApiManager.getAnnouncementService().getAnnouncementList(LIMIT, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (firstPage) {
                        announcements.clear();
                        // Resets the scroll listener together with the list, so it starts over
                        // with the new rows.
                        scrollListener.resetState();
                    }
                    totalCount = response.getTotalCount();
                    // A response without items only updates the total, and the current rows stay.
                    if (response.getItems() != null) {
                        announcements.addAll(response.getItems());
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    APIError.handleError(this, throwable);
                }));
    }

    /**
     * A newly published announcement goes on top; one already listed (e.g. just read) is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnnouncementChanged(AnnouncementDetails announcement) {
        // Matching depends on AnnouncementDetails equality, because a read announcement from the
        // details screen is a different object from the listed one.
        int index = announcements.indexOf(announcement);
        if (index >= 0) {
            announcements.set(index, announcement);
        } else {
            announcements.add(0, announcement);
            // Keeps the onLoadMore check in step with the server after a row is added locally.
            totalCount++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, MENU_ITEM_POST, Menu.NONE, R.string.post_announcement);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The action stays in the app bar at all times instead of moving into the overflow.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_POST) {
            startActivity(new Intent(this, PostAnnouncementActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.clear();
    }
}
