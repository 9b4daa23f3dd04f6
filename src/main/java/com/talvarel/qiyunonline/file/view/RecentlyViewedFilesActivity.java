/*
 * Hosts a file list fragment backed by the recently viewed files repository, adding it on a fresh
 * start and reusing it after recreation.
 */
package com.talvarel.qiyunonline.file.view;

import android.os.Bundle;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.data.RecentlyViewedFileListRepository;
import com.talvarel.qiyunonline.file.presenter.FileListPresenter;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ActivityUtils;

import java.util.HashMap;

public class RecentlyViewedFilesActivity extends BaseActivity {

    FileListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_viewed_files);

        // Only a fresh start adds the fragment, asking for a first page of 20 items from offset 0;
        // after recreation the fragment manager already holds it in the container, so it is looked
        // up rather than added twice.
        if (savedInstanceState == null) {
            HashMap<String, String> queryMap = new HashMap<>();
            queryMap.put("limit", String.valueOf(20));
            queryMap.put("offset", "0");
            fragment = FileListFragment.newInstance(queryMap, false);
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container);
        } else {
            fragment = (FileListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // A new presenter is attached in both branches because each activity instance creates its
        // own.
        fragment.setPresenter(new FileListPresenter(fragment, new RecentlyViewedFileListRepository()));
    }
}
