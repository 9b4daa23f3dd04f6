/*
 * Lists recently read files through share/recently-read. Paging comes from params, and each item's
 * ossInfo JSON string is parsed into metadata before the response is passed on.
 */
package com.talvarel.qiyunonline.file.data;

import com.google.gson.Gson;
import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.Map;

import rx.Observable;

public class RecentlyViewedFileListRepository extends FileListDataSource {

    private Gson gson;

    public RecentlyViewedFileListRepository() {
        this.gson = new Gson();
    }

    @Override
    public Observable<Responze<FileShare>> listFiles(Map<String, String> params) {
        // Only the limit and offset keys are read and other keys are ignored. A missing key yields
        // null, which Retrofit leaves out of the query.
        return fileService.recentlyViewed(params.get("limit"), params.get("offset"))
                .map(response -> {
                    for (FileShare nextFile : response.getItems()) {
                        nextFile.metadata = gson.fromJson(nextFile.ossInfo, Metadata.class);
                    }
                    return response;
                });
    }
}
