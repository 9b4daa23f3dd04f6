/*
 * Lists the shared folders and shows which ones have unread files. Every onResume, and every
 * pull-to-refresh, calls loadFolders. That method starts two independent requests: one for the
 * folders, which replaces the rows, and one for the message tips, which updates the unread marks.
 * Both subscriptions go into one CompositeSubscription that is cleared in onDestroy. Tapping a row
 * opens that folder's file list.
 */
package com.talvarel.qiyunonline.file.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.adapter.FileFolderAdapter;
import com.talvarel.qiyunonline.file.model.FileFolder;
import com.talvarel.qiyunonline.message.data.MessageRepository;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.RecyclerItemClickListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Home of the shared files: an entry to the recently viewed files and the list of shared folders
 * (company, departments, personal), each marked when it has unread files. A folder opens its file
 * list.
 */
public class FileHomePageActivity extends BaseActivity {

    private RecyclerView folderList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    private FileFolderAdapter adapter;
    /**
     * The same list object the adapter was built with; it is cleared and refilled in place, so the
     * adapter must never be given a new instance.
     */
    private List<FileFolder> folders = new ArrayList<>();
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_home_page);
        setTitle(R.string.files_home);

        folderList = (RecyclerView) findViewById(R.id.folder_list);
        emptyView = findViewById(R.id.empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this::loadFolders);

        adapter = new FileFolderAdapter(folders);
        folderList.setAdapter(adapter);
        folderList.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            // A position outside the current list, such as -1, is ignored instead of throwing.
            if (position >= 0 && position < folders.size()) {
                FileListActivity.start(this, folders.get(position));
            }
        }));
        findViewById(R.id.recently_viewed).setOnClickListener(v ->
                startActivity(new Intent(this, RecentlyViewedFilesActivity.class)));
    }

    /**
     * Reloaded on every return, so counts and unread marks follow files read in between.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Setting refreshing by hand shows the spinner for a load that did not start with a pull
        // gesture.
        swipeRefreshLayout.setRefreshing(true);
        loadFolders();
    }

    private void loadFolders() {
        subscription.add(ApiManager.getFileService().folders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // A response with null items leaves the list empty, and the empty view is then
                    // shown.
                    folders.clear();
                    if (response.getItems() != null) {
                        folders.addAll(response.getItems());
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    // On failure the rows already shown are kept; the empty view appears only if
                    // nothing was loaded before.
                    swipeRefreshLayout.setRefreshing(false);
                    emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
                    APIError.handleError(this, throwable);
                }));
        // The repository already delivers on the main thread.
        subscription.add(MessageRepository.getInstance()
                .getMessageTips()
                .subscribe(messageTips -> adapter.setMessageTips(messageTips.fileMsg),
                        Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending requests so their callbacks do not touch views after the
        // activity is destroyed.
        subscription.clear();
    }
}
