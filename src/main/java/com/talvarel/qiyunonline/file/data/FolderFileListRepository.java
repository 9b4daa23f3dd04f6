/*
 * Lists a folder's files through share/files, passing params unchanged. Before subscribers see the
 * response, each item's ossInfo JSON string is parsed into its metadata field.
 */
package com.talvarel.qiyunonline.file.data;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.Map;

import rx.Observable;

public class FolderFileListRepository extends FileListDataSource {

    /**
     * One Gson instance is reused for every item and response.
     */
    private Gson gson;

    public FolderFileListRepository() {
        this.gson = new Gson();
    }

    @Override
    public Observable<Responze<FileShare>> listFiles(Map<String, String> params) {
        return fileService.files(params)
                .map(response -> {
                    // Items are filled in place, and the same Responze object is passed on.
                    for (FileShare nextFile : response.getItems()) {
                        nextFile.metadata = gson.fromJson(nextFile.ossInfo, Metadata.class);
                    }
                    return response;
                });
    }
}
