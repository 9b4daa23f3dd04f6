/*
 * Shows a finished contract as a PDF. Once the views are bound, it sends the path extra to the
 * metadata service, which answers with temporary key, secret and security token credentials plus a
 * domain, bucket and object path. Those build an OSS client stored in oss, and the object is then
 * fetched asynchronously. Its stream is loaded into the PDFView on the UI thread. The service
 * request runs on the io scheduler with its result delivered on the main thread, and request
 * errors go to APIError.handleError. Download failures are only logged, so the view then stays
 * empty.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.github.barteksc.pdfviewer.PDFView;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.InitDownloadContractOssRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_finished_contract)
public class FinishedContractActivity extends BaseActivity {

    @ViewById(R.id.pdfView)
    PDFView pdfView;

    @AfterViews
    void init() {
        initDownloadContractOSS();
    }

    @Extra
    String path;

    /**
     * Null until the service response arrives, and downloadAndRenderView is only called after it
     * has been assigned.
     */
    private OSS oss;

    public void initDownloadContractOSS() {
        InitDownloadContractOssRequest request = new InitDownloadContractOssRequest();
        request.objectPath = path;
        Observable<InitOSSResponse> init = ApiManager.getMetadataService().initDownloadContractOSS(request);

        // The request is sent on the io scheduler and both callbacks run on the main thread, so
        // the success action may create the client and start the download directly.
        init.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InitOSSResponse>() {
                    @Override
                    public void call(InitOSSResponse initOSSResponse) {
                        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider
                                (initOSSResponse.getAccessKeyId(), initOSSResponse.getAccessKeySecret(),
                                        initOSSResponse.getSecurityToken());
                        // A new client is built from each response, replacing any earlier one.
                        oss = new OSSClient(getApplicationContext(), initOSSResponse.getDomain(),
                                credentialProvider);
                        // Drops the first six characters of the returned object path and uses the
                        // rest as the object key. A path shorter than six characters throws
                        // StringIndexOutOfBoundsException here, which RxJava routes to the error
                        // action below.
                        downloadAndRenderView(initOSSResponse.getBucket(), initOSSResponse
                                .getObjectPath().substring(6, initOSSResponse.getObjectPath().length()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        APIError.handleError(FinishedContractActivity.this, throwable);
                    }
                });
    }

    private void downloadAndRenderView(String bucket, String path) {
        GetObjectRequest get = new GetObjectRequest(bucket, path);
        // The callback runs off the main thread, so the PDF view is loaded on the main thread.
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, final GetObjectResult result) {
                Logger.d("TAG", "下载成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The object's content stream is passed directly to the PDF view, which
                        // opens at the first page with annotation rendering off and no password.
                        pdfView.fromStream(result.getObjectContent())
                                .enableSwipe(true) // allows to block changing pages using swipe
                                .swipeHorizontal(false)
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .enableAnnotationRendering(false)
                                .password(null)
                                .scrollHandle(null)
                                .load();
                    }
                });
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
}
