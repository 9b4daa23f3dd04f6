/*
 * Base source for file lists. It takes the FileService from ApiManager when built and provides
 * rename and delete to every subclass, each of which supplies only listFiles. Rename re-parses the
 * returned ossInfo string into metadata, so callers get a filled record.
 */
package com.talvarel.qiyunonline.file.data;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.file.config.FileService;
import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.file.model.RenameFileRequest;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.Map;

import rx.Observable;

public abstract class FileListDataSource {

    /**
     * Package-private so the repositories in this package can call the service directly.
     */
    FileService fileService;

    public FileListDataSource() {
        fileService = ApiManager.getFileService();
    }

    public abstract Observable<Responze<FileShare>> listFiles(Map<String, String> params);

    public Observable<FileShare> rename(String uuid, String newName) {
        RenameFileRequest params = new RenameFileRequest();
        params.name = newName;
        // uuid goes into the path and only the new name goes into the body.
        return fileService.rename(uuid, params)
                .map(fileShare -> {
                    Gson gson = new Gson();
                    // Gson returns null for a null ossInfo, which leaves metadata null.
                    fileShare.metadata = gson.fromJson(fileShare.ossInfo, Metadata.class);
                    return fileShare;
                });
    }

    public Observable<Void> delete(String uuid) {
        return fileService.delete(uuid);
    }
}
