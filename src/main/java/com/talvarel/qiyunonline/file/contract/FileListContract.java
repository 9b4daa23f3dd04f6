/*
 * MVP contract for a file list screen. The presenter side lists, shares, deletes and renames
 * files, and the view side takes load results, failures and single-item updates or removals.
 */
package com.talvarel.qiyunonline.file.contract;

import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.ui.BasePresenter;
import com.talvarel.qiyunonline.ui.BaseView;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.Map;

public interface FileListContract {
    interface View extends BaseView<Presenter> {

        /**
         * Takes the whole Responze page, not just its items.
         */
        void onLoadFinished(Responze<FileShare> data);

        void onLoadFailed(Throwable e);

        void onShareClicked(FileShare data);

        void onDeleteClicked(FileShare data);

        void onRenameClicked(FileShare data);

        void updateItem(FileShare data);

        void removeItem(FileShare data);
    }

    interface Presenter extends BasePresenter {
        void listFiles(Map<String, String> params);

        /**
         * share takes the parsed Metadata, while delete and rename take the FileShare record.
         */
        void share(Metadata data);

        void delete(FileShare data);

        void rename(FileShare data, String newName);
    }
}
