/*
 * Lets the user pick photos of both sides of an identity card, compresses them, uploads them to
 * OSS storage and then submits the returned values to the wallet service. Both sides share one
 * picking dialog whose result arrives in onPhotoSelected, and the requestCode field, set just
 * before the dialog opens, decides which side the compressed file fills. The upload fetches OSS
 * init data once and caches it, then puts the front and the back in sequence on an IO thread. It
 * passes the two callback bodies to uploadMaterials, which posts the returned Wallet on the event
 * bus and closes the screen.
 */
package com.talvarel.qiyunonline.purse;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.purse.model.Wallet;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.PickFileDialog;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Constants;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.OSSUtil;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import id.zelory.compressor.Compressor;
import id.zelory.compressor.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_upload_idcard)
public class UploadIDCardActivity extends BaseActivity implements PickFileDialog.OnPhotoSelected {
    /**
     * These codes only tell the two sides apart inside this activity; they are kept in requestCode
     * rather than passed to any result API.
     */
    private final static int REQUEST_PICK_FRONT_SIDE_IMAGE = 0, REQUEST_PICK_BACK_SIDE_IMAGE = 1;

    @ViewById(R.id.id_card_front_side_image)
    ImageView frontSideImage;
    @ViewById(R.id.id_card_back_side_image)
    ImageView backSideImage;
    @ViewById(R.id.front_side_switcher)
    ViewSwitcher frontSideSwitcher;
    @ViewById(R.id.back_side_switcher)
    ViewSwitcher backSideSwitcher;
    @ViewById(R.id.action_upload)
    Button actionUpload;
    private ProgressDialog progressDialog;

    /**
     * Each stays null until a compressed photo exists for that side; a null side is skipped during
     * upload and submitted as an empty string.
     */
    Uri idCardFront, idCardBack;
    /**
     * Holds the side chosen most recently; it is read only when compression finishes, so picking
     * the other side before then sends the photo to that side instead.
     */
    int requestCode;
    PickFileDialog pickFileDialog;
    Compressor compressor;

    InitOSSRequest initOSSRequest;
    /**
     * Kept after the first successful init call so a retry reuses it instead of calling the init
     * endpoint again.
     */
    InitOSSResponse initOSSResponse;


    @AfterViews
    void init() {
        initOSSRequest = new InitOSSRequest("put_object", "personal", "");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage("身份证正面上传中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back can close the dialog, but nothing cancels the running upload, so the button stays
        // disabled until the upload ends.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // Compressed copies are written to the app cache directory, scaled to fit within the width
        // and height limits from Constants.
        compressor = new Compressor.Builder(this)
                .setMaxWidth(Constants.MAX_WIDTH)
                .setMaxHeight(Constants.MAX_HEIGHT)
                .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                .build();
    }

    @Click(R.id.front_side_switcher)
    void pickFrontSideImage() {
        requestCode = REQUEST_PICK_FRONT_SIDE_IMAGE;
        pickFile();
    }

    @Click(R.id.back_side_switcher)
    void pickBackSideImage() {
        requestCode = REQUEST_PICK_BACK_SIDE_IMAGE;
        pickFile();
    }

    private void pickFile() {
        // The dialog is created once and reused for both sides; its type argument limits picking
        // to images.
        if (pickFileDialog == null) {
            pickFileDialog = new PickFileDialog();
            Bundle args = new Bundle();
            args.putString("type", "image/*");
            pickFileDialog.setArguments(args);
        }
        pickFileDialog.show(getSupportFragmentManager(), "pick_file");
    }


    @Override
    public void onPhotoSelected(Uri resultUri) {
        try {
            // Compression runs on an IO thread and the result is delivered on the main thread so
            // Glide and the switchers can be touched; bindToLifecycle ties the subscription to
            // this activity.
            compressor.compressToFileAsObservable(FileUtil.from(this, resultUri))
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            Uri uri = Uri.fromFile(file);
                            // Any code other than the front-side code is treated as the back side.
                            if (requestCode == REQUEST_PICK_FRONT_SIDE_IMAGE) {
                                Glide.with(UploadIDCardActivity.this)
                                        .load(uri)
                                        .into(frontSideImage);
                                idCardFront = uri;
                                frontSideSwitcher.setDisplayedChild(1);
                            } else {
                                Glide.with(UploadIDCardActivity.this)
                                        .load(uri)
                                        .into(backSideImage);
                                idCardBack = uri;
                                backSideSwitcher.setDisplayedChild(1);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A compression error is only printed, and the chosen side keeps its
                            // previous photo.
                            throwable.printStackTrace();
                        }
                    });
        } catch (IOException e) {
            // Raised when the picked URI cannot be copied into a file; nothing is shown to the
            // user.
            e.printStackTrace();
        }
    }

    @Click(R.id.action_upload)
    public void upload() {
        actionUpload.setText("文件上传中...");
        // The button stays disabled until success or failure re-enables it, which keeps a second
        // upload from starting while one runs.
        actionUpload.setEnabled(false);
        progressDialog.show();

        Observable<InitOSSResponse> getInitObservable;
        // A cached response skips the network call, so only the first attempt waits on the init
        // endpoint.
        if (initOSSResponse == null) {
            getInitObservable = ApiManager.getMetadataService()
                    .initOSSRx(initOSSRequest);
        } else {
            getInitObservable = Observable.just(initOSSResponse);
        }
        // There is no observeOn here, so onNext and onError run on the IO scheduler; that is why
        // the blocking OSS puts run inline and every UI change is wrapped in runOnUiThread.
        getInitObservable
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<InitOSSResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(UploadIDCardActivity.this, e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                actionUpload.setEnabled(true);
                                actionUpload.setText(R.string.upload);
                            }
                        });
                    }

                    @Override
                    public void onNext(InitOSSResponse initOSSResponse) {
                        // Stored before the puts start, so a later attempt skips init even if
                        // these uploads fail.
                        UploadIDCardActivity.this.initOSSResponse = initOSSResponse;
                        // A side with no picked image is submitted as an empty string.
                        String idCardModel = "", idCardEmblem = "";
                        try {
                            if (idCardFront != null) {
                                // putObject returns its result directly, so the back upload only
                                // starts after the front upload has finished.
                                PutObjectResult putObjectResult = OSSUtil.putObject(UploadIDCardActivity.this,
                                        initOSSResponse,
                                        FileUtils.getPath(UploadIDCardActivity.this, idCardFront),
                                        new OSSProgressCallback<PutObjectRequest>() {
                                            @Override
                                            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                                                // Multiplying before dividing keeps the long
                                                // arithmetic exact: 512 of 2048 bytes gives 100 *
                                                // 512 = 51200, and 51200 / 2048 = 25 percent.
                                                int progress = (int) (100 * currentSize / totalSize);
                                                progressDialog.setProgress(progress);
                                            }
                                        });
                                Logger.d("json", putObjectResult.getServerCallbackReturnBody());
                                // The server callback body becomes the value submitted as the
                                // front copy.
                                idCardModel = putObjectResult.getServerCallbackReturnBody();
                            }

                            if (idCardBack != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The bar and message are reset before the second file
                                        // starts, so its progress counts again from zero.
                                        progressDialog.setProgress(0);
                                        progressDialog.setMessage("身份证背面上传中");
                                    }
                                });
                                PutObjectResult putObjectResult = OSSUtil.putObject(UploadIDCardActivity.this,
                                        initOSSResponse,
                                        FileUtils.getPath(UploadIDCardActivity.this, idCardBack),
                                        new OSSProgressCallback<PutObjectRequest>() {
                                            @Override
                                            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                                                int progress = (int) (100 * currentSize / totalSize);
                                                progressDialog.setProgress(progress);
                                            }
                                        });
                                Logger.d("json", putObjectResult.getServerCallbackReturnBody());
                                idCardEmblem = putObjectResult.getServerCallbackReturnBody();
                            }

                            // The anonymous Runnable can only capture final variables, so the
                            // results are copied into final locals.
                            final String finalIdCardModel = idCardModel;
                            final String finalIdCardEmblem = idCardEmblem;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(UploadIDCardActivity.this, R.string.upload_complete);
                                    progressDialog.dismiss();
                                    actionUpload.setEnabled(true);
                                    actionUpload.setText(R.string.upload);
                                    // Materials are submitted only after every chosen side has
                                    // uploaded, and the dialog is dismissed before that request
                                    // starts.
                                    uploadMaterials(finalIdCardModel, finalIdCardEmblem);
                                }
                            });
                        } catch (ClientException | ServiceException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(UploadIDCardActivity.this, R.string.upload_failure);
                                    progressDialog.dismiss();
                                    actionUpload.setEnabled(true);
                                    actionUpload.setText(R.string.upload);
                                }
                            });
                        }
                    }
                });
    }

    public void uploadMaterials(String model, String emblem) {
        // The wallet id comes from stored preferences under the "wallet_id" key and goes into the
        // request path.
        String walletId = PreferencesUtils.getString(getApplicationContext(), "wallet_id");
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("front_id_card_copy", model);
        requestBody.put("back_id_card_copy", emblem);
        // The request runs on an IO thread and its results are observed on the main thread, so the
        // toast and finish run there.
        ApiManager.getWalletService().uploadMaterials(walletId, requestBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Wallet>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed material submission is reported to the user and the screen stays
                    // open.
                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(UploadIDCardActivity.this, e);
                    }

                    @Override
                    public void onNext(Wallet wallet) {
                        // Posting the Wallet hands the updated state to event bus subscribers
                        // before this screen closes.
                        EventBus.getDefault().post(wallet);
                        ToastUtil.showToast(getApplicationContext(), "资料上传完成，请耐心等待审核");
                        finish();
                    }
                });
    }
}
