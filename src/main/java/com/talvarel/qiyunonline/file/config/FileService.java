/*
 * Retrofit interface for the file-sharing endpoints, returning RxJava Observables that run the
 * HTTP call when subscribed. The list calls wrap results in Responze, upload and rename return a
 * bare FileShare, and delete and mark-as-viewed expect no body back.
 */
package com.talvarel.qiyunonline.file.config;

import com.talvarel.qiyunonline.file.model.FileFolder;
import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.file.model.MarkAsReadRequest;
import com.talvarel.qiyunonline.file.model.RenameFileRequest;
import com.talvarel.qiyunonline.file.model.UploadFileRequest;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface FileService {
    @GET("share/folders")
    Observable<Responze<FileFolder>> folders();

    /**
     * Every entry in params is sent as a query parameter exactly as the caller built it, so keys
     * must match the server's names.
     */
    @GET("share/files")
    Observable<Responze<FileShare>> files(@QueryMap Map<String, String> params);

    /**
     * Both values are strings; a null value makes Retrofit leave that query parameter out.
     */
    @GET("share/recently-read")
    Observable<Responze<FileShare>> recentlyViewed(
            @Query("limit") String limit,
            @Query("offset") String offset
    );

    @POST("share/files")
    Observable<FileShare> uploadFile(@Body UploadFileRequest request);

    /**
     * The returned FileShare still carries oss_info as a raw string; callers parse it into
     * metadata.
     */
    @PUT("share/files/{id}")
    Observable<FileShare> rename(@Path("id") String id, @Body RenameFileRequest request);

    @DELETE("share/files/{id}")
    Observable<Void> delete(@Path("id") String id);

    /**
     * The request body names the folder owner (id and type) under which the file is marked as
     * read.
     */
    @POST("share/files-read/{id}")
    Observable<Void> markAsViewed(@Path("id") String id, @Body MarkAsReadRequest request);
}
