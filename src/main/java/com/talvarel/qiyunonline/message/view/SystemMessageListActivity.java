/*
 * Shows a paged list of messages of one type, given by the "messageType" intent extra, with
 * pull-to-refresh and load-more on scroll. Pages are fetched by offset and limit into a shared
 * messageList that the adapter displays. A refresh resets offset to zero and its response replaces
 * the list, while load-more advances offset and appends. On creation it also asks the server to
 * clear the unread tips for that type.
 */
package com.talvarel.qiyunonline.message.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.message.adapter.SystemMessageAdapter;
import com.talvarel.qiyunonline.message.model.SystemMessageBean;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.EndlessRecyclerViewScrollListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SystemMessageListActivity extends BaseActivity {

    /**
     * Accepted values for messageType, each setting a matching screen title. Any other value
     * leaves the default title.
     */
    public final static String SYSMSG = "sysmsg";
    public final static String FILEMSG = "filemsg";
    public final static String REWARD = "reward";

    private RecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;

    private View emptyView;

    /**
     * Accumulates all loaded pages and is handed to the adapter on each successful response.
     */
    private List<SystemMessageBean> messageList = new ArrayList<>();
    /**
     * offset is the index of the next page to request, and limit is the page size of 10.
     */
    private int offset = 0, limit = 10;
    private String messagetype;

    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Total message count reported by the last response, used to stop load-more.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_list);

        messagetype = getIntent().getStringExtra("messageType");

        if (SYSMSG.equals(messagetype)) {
            setTitle("系统消息");
        } else if (FILEMSG.equals(messagetype)) {
            setTitle("文件消息");
        } else if (REWARD.equals(messagetype)) {
            setTitle("积分消息");
        }

        recyclerView = (RecyclerView) findViewById(R.id.messageList);
        emptyView = findViewById(R.id.emptyView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        adapter = new SystemMessageAdapter(messageList, this, messagetype);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Switches between the empty view and the list on full-change notifications from the
        // adapter, based on its item count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Marking the layout as refreshing before the first load makes the first response take the
        // refresh path, which clears the list and resets the scroll listener.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page. The old items are removed only once
                // the response arrives.
                offset = 0;
                swipeRefreshLayout.setRefreshing(true);
                getMessageList();
            }
        });

        // Adds a 32 dp divider in the background color between items.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.background)).size(UiUtils.dp2px(this, 32)).build());

        // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager, since
        // none is assigned here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int listItemsCount, RecyclerView view) {
                // Requests another page only while fewer items are loaded than the server total.
                // With a total of 25 and limit 10, offset becomes 10 after 10 items and 20 after
                // 20 items, and at 25 no request is made.
                if (listItemsCount < totalCount) {
                    offset += limit;
                    getMessageList();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        getMessageList();
        clearTips();
    }

    private void getMessageList() {
        Observable<Responze<SystemMessageBean>> observable = ApiManager.getMessageV2Service().getSystemMessageByType(offset, limit, messagetype);
        subscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Responze<SystemMessageBean>>() {
                    @Override
                    public void call(Responze<SystemMessageBean> systemMessageBeanResponze) {
                        // The refreshing flag marks a first page, so the old list and the scroll
                        // listener's paging state are reset before appending.
                        if (swipeRefreshLayout.isRefreshing()) {
                            messageList.clear();
                            scrollListener.resetState();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The total is updated from every response, so load-more follows the
                        // server's latest count.
                        totalCount = systemMessageBeanResponze.getTotalCount();
                        // An empty page shows the empty view and leaves the list as it is.
                        if (!QArrays.isEmpty(systemMessageBeanResponze.getItems())) {
                            messageList.addAll(systemMessageBeanResponze.getItems());
                            adapter.setMessageList(messageList);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stops the spinner so another pull can retry, and passes the error to
                        // APIError.
                        swipeRefreshLayout.setRefreshing(false);
                        APIError.handleError(SystemMessageListActivity.this, throwable);
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.clear();
        }
    }

    /**
     * Sends target set to the message type to clear its unread tips. Success needs no action, and
     * errors go through APIError.
     */
    private void clearTips() {
        Map<String, String> map = new HashMap<>();
        map.put("target", messagetype);
        Observable<Void> observable = ApiManager.getMessageV2Service().clearTips(map);
        subscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void a) {
                        // do nothing
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        APIError.handleError(SystemMessageListActivity.this, throwable);
                    }
                }));
    }
}
