package com.talvarel.qiyunonline.file.presenter;

import com.talvarel.qiyunonline.file.contract.FileListContract;
import com.talvarel.qiyunonline.file.data.FileListDataSource;
import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.file.model.Metadata;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of a shared file list: loads pages from the data source it was given (recently viewed
 * files or one folder) and applies renames and deletes to the view row by row.
 */
public class FileListPresenter implements FileListContract.Presenter {

    private FileListContract.View view;
    private FileListDataSource dataSource;
    /**
     * One container for every request of this presenter. unSubscribe uses clear(), which leaves it
     * usable for requests added afterwards.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    public FileListPresenter(FileListContract.View view, FileListDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    /**
     * The map is copied, so later paging changes the caller makes to it do not touch a request
     * already sent.
     */
    @Override
    public void listFiles(Map<String, String> params) {
        // Results go to the view on the main thread. Failures only reach onLoadFailed, and paging
        // state stays with the view.
        subscription.add(dataSource.listFiles(new HashMap<>(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> view.onLoadFinished(response),
                        throwable -> {
                            throwable.printStackTrace();
                            view.onLoadFailed(throwable);
                        }));
    }

    /**
     * Sharing has no endpoint of its own; the view is asked to handle the file the metadata
     * belongs to.
     */
    @Override
    public void share(Metadata data) {
        FileShare fileShare = new FileShare();
        fileShare.uuid = data.uuid;
        fileShare.name = data.getFileName();
        fileShare.metadata = data;
        fileShare.mimeType = data.mimeType;
        fileShare.size = data.size;
        view.onShareClicked(fileShare);
    }

    @Override
    public void delete(FileShare data) {
        // The row is removed only once the server confirms. On failure it stays, and the error
        // goes through onLoadFailed like a failed load.
        subscription.add(dataSource.delete(data.uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> view.removeItem(data),
                        throwable -> {
                            throwable.printStackTrace();
                            view.onLoadFailed(throwable);
                        }));
    }

    @Override
    public void rename(FileShare data, String newName) {
        subscription.add(dataSource.rename(data.uuid, newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileShare -> {
                            // The response may leave out oss_info; the row keeps its old metadata
                            // then, with the new name.
                            if (fileShare.metadata == null) {
                                fileShare.metadata = data.metadata;
                            }
                            if (fileShare.metadata != null) {
                                // Keeps the name shown from the metadata in step with the name the
                                // server returned.
                                fileShare.metadata.setFileName(fileShare.name);
                            }
                            view.updateItem(fileShare);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            view.onLoadFailed(throwable);
                        }));
    }

    /**
     * Nothing loads here. Loading starts when the view calls listFiles.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        // Cancels requests still in flight, so their callbacks never reach a view that is gone.
        subscription.clear();
    }
}
