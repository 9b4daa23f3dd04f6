/*
 * Uploads files to OSS in a background IntentService and reports each step through local
 * broadcasts. Callers queue work with upload(), and each intent then reaches handleActionUpload,
 * one at a time. That method gets OSS init data, from initOSSMap or the metadata service, and puts
 * the file with OSSUtil while sending progress. It then parses the server callback body into
 * Metadata. Every per-file broadcast carries the source Uri so receivers can tell uploads apart,
 * and onDestroy sends one final broadcast once the queue has drained.
 */
package com.talvarel.qiyunonline.file;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.talvarel.qiyunonline.file.model.FileUploadExtra;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.OSSUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public class UploadFileService extends IntentService {

    private static final String ACTION_UPLOAD = "action.upload";
    private static final String EXTRA_FILE_UPLOAD = "extra.file_upload";

    ApiService.MetadataService metadataService;
    LocalBroadcastManager localBroadcastManager;
    Gson gson;

    // Caches OSS init responses so repeated uploads with the same request skip the network call
    Map<InitOSSRequest, InitOSSResponse> initOSSMap = new ConcurrentHashMap<>();

    public UploadFileService() {
        super("UploadFileService");
    }

    /**
     * Entry point for callers: it wraps the extra in an ACTION_UPLOAD intent and starts the
     * service, so the upload runs on the service's worker thread rather than the caller's thread.
     */
    public static void upload(Context context, FileUploadExtra extra) {
        Intent intent = new Intent(context, UploadFileService.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putExtra(EXTRA_FILE_UPLOAD, extra);
        context.startService(intent);
    }

    /**
     * Sets up the collaborators before any intent is handled, because onHandleIntent and the
     * broadcast helpers use them without null checks.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        metadataService = ApiManager.getMetadataService();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        gson = new Gson();
    }

    /**
     * Intents with any other action, and null intents, are ignored without sending a broadcast.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOAD.equals(action)) {
                final FileUploadExtra param = intent.getParcelableExtra(EXTRA_FILE_UPLOAD);
                handleActionUpload(param);
            }
        }
    }

    /**
     * A cache hit needs an InitOSSRequest whose equals and hashCode match a stored key; otherwise
     * the service is asked again. The cache is an instance field, so it lasts only while this
     * service instance is alive.
     */
    private void handleActionUpload(FileUploadExtra extra) {
        InitOSSResponse initOSSResponse = initOSSMap.get(extra.initOSSRequest);
        Observable<InitOSSResponse> initOSSResponseObservable;
        if (initOSSResponse != null) {
            initOSSResponseObservable = Observable.just(initOSSResponse);
        } else {
            initOSSResponseObservable = metadataService.initOSSRx(extra.initOSSRequest);
        }

        initOSSResponseObservable
                .subscribe(response -> {
                    // Stores every response, including one taken from the cache, so later uploads
                    // in the same service run can reuse it.
                    initOSSMap.put(extra.initOSSRequest, response);
                    try {
                        sendUploadStartedBroadcast(extra.uri);

                        PutObjectResult putObjectResult =
                                OSSUtil.putObject(this,
                                        response,
                                        FileUtils.getPath(this, extra.uri),
                                        (putObjectRequest, currentSize, totalSize) -> {
                                            // Widening to long before multiplying keeps 100 times
                                            // currentSize from overflowing int; for example, 512
                                            // of 2048 bytes gives 51200 / 2048 = 25.
                                            int progress = (int) (100L * currentSize / totalSize);
                                            sendUploadProgressBroadcast(extra.uri, progress);
                                        });

                        // The upload result holds the server callback's reply body, which is read
                        // as JSON and mapped onto Metadata for the completion broadcast.
                        Metadata metadata = gson.fromJson(putObjectResult.getServerCallbackReturnBody(),
                                Metadata.class);
                        sendUploadCompletelyBroadcast(extra.uri, metadata);
                    } catch (ClientException e) {
                        e.printStackTrace();
                        sendUploadFailedBroadcast(extra.uri, e);
                    } catch (ServiceException e) {
                        e.printStackTrace();
                        sendUploadFailedBroadcast(extra.uri, e);
                    }
                }, e -> {
                    e.printStackTrace();
                    sendUploadFailedBroadcast(extra.uri, e);
                });
    }

    /**
     * IntentService destroys itself after its queue is empty, so this marks the end of a whole
     * batch rather than of any single file.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendUploadTotalCompletelyBroadcast();
    }

    /**
     * Per-file broadcasts put the Uri under EXTRA_UPLOAD_URI, and each action keeps its payload
     * under its own extra key.
     */
    private static final String ACTION_UPLOAD_STARTED = "action.upload.started";
    private static final String EXTRA_UPLOAD_URI = "extra.upload.uri";
    private static final String ACTION_UPLOAD_PROGRESS = "action.upload.progress";
    private static final String EXTRA_UPLOAD_PROGRESS = "extra.upload.progress";
    private static final String ACTION_UPLOAD_COMPLETELY = "action.upload.completely";
    private static final String EXTRA_UPLOAD_COMPLETELY = "extra.upload.completely";
    private static final String ACTION_UPLOAD_FAILED = "action.upload.failed";
    private static final String EXTRA_UPLOAD_FAILED = "extra.upload.failed";
    private static final String ACTION_UPLOAD_TOTAL_COMPLETELY = "action.upload.total.completely";

    private void sendUploadStartedBroadcast(Uri uri) {
        Intent intent = new Intent(ACTION_UPLOAD_STARTED);
        intent.putExtra(EXTRA_UPLOAD_URI, uri);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void sendUploadProgressBroadcast(Uri uri, int progress) {
        Intent intent = new Intent(ACTION_UPLOAD_PROGRESS);
        intent.putExtra(EXTRA_UPLOAD_PROGRESS, progress);
        intent.putExtra(EXTRA_UPLOAD_URI, uri);
        localBroadcastManager.sendBroadcast(intent);
    }

    void sendUploadCompletelyBroadcast(Uri uri, Metadata metadata) {
        Intent intent = new Intent(ACTION_UPLOAD_COMPLETELY);
        intent.putExtra(EXTRA_UPLOAD_COMPLETELY, metadata);
        intent.putExtra(EXTRA_UPLOAD_URI, uri);
        localBroadcastManager.sendBroadcast(intent);
    }

    void sendUploadTotalCompletelyBroadcast() {
        Intent intent = new Intent(ACTION_UPLOAD_TOTAL_COMPLETELY);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The Throwable is sent as a Serializable extra, so receivers can read the cause of the
     * failure.
     */
    void sendUploadFailedBroadcast(Uri uri, Throwable throwable) {
        Intent intent = new Intent(ACTION_UPLOAD_FAILED);
        intent.putExtra(EXTRA_UPLOAD_FAILED, throwable);
        intent.putExtra(EXTRA_UPLOAD_URI, uri);
        localBroadcastManager.sendBroadcast(intent);
    }
}
