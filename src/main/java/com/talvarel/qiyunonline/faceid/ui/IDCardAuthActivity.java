/*
 * Drives ID card capture and upload. When the views are ready, it requests an ID card quality
 * license from the network on the IO scheduler and closes the screen if no cached license results.
 * The user scans the front and back through IDCardScanActivity, and each result is decoded, shown
 * and saved to a file. The front scan also yields the portrait file. Upload fetches OSS
 * credentials once and caches them, puts the three files to OSS, wraps their callback bodies in an
 * IDCardUploadRequest, and sends it for recognition. It then opens IDCardInfoActivity with the
 * recognized info and the portrait body. Upload expects both scans to have completed, so that all
 * three file fields are set.
 */
package com.talvarel.qiyunonline.faceid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.faceid.model.IDCardRecognizeResult;
import com.talvarel.qiyunonline.faceid.model.IDCardUploadRequest;
import com.talvarel.qiyunonline.faceid.util.Util;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.OSSUtil;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import java.io.File;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_idcard_auth)
public class IDCardAuthActivity extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which side a returned scan belongs to. The front
     * code also triggers saving the portrait.
     */
    private static final int SCAN_ID_CARD_FRONT_SIDE = 100;
    private static final int SCAN_ID_CARD_BACK_SIDE = 200;

    @ViewById(R.id.action_upload)
    Button actionUpload;

    @ViewById(R.id.idCardFront)
    ImageView idCardFront;
    @ViewById(R.id.idCardBack)
    ImageView idCardBack;

    /**
     * Built once in initView and reused for every credential request made by upload.
     */
    private InitOSSRequest initOSSRequest;
    /**
     * Cached after the first successful credential response. A retried upload then goes straight
     * to the OSS puts without calling initOSSRx again.
     */
    private InitOSSResponse initOSSResponse;
    /**
     * Set by onActivityResult and read by uploadIDCardImage. Each new scan of the same side
     * replaces the earlier file.
     */
    private File idCardFrontSideFile;
    private File idCardBackSideFile;
    /**
     * Filled only by a front-side scan, because only that result carries a portrait image.
     */
    private File portraitFile;

    /**
     * Carries the portrait callback body from the upload step to the success handler. The
     * recognition result passed to that handler does not include the upload request.
     */
    private String portraitJson;

    /**
     * Created in initView, shown when upload starts and dismissed on both success and error.
     */
    private ProgressDialog progressDialog;

    /**
     * The license work runs on the IO scheduler and its outcome is observed on the main thread. An
     * error goes to APIError and leaves the screen open, while a false result closes it.
     */
    @AfterViews
    void faceIdAuth() {
        Observable.create(subscriber -> {
            //联网授权
            Manager manager = new Manager(this);
            IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(this);
            manager.registerLicenseManager(idCardLicenseManager);
            // The license is requested with the string from Util.getUUIDString for this context.
            manager.takeLicenseFromNetwork(Util.getUUIDString(this));

            // Only a positive value counts as licensed; zero or a negative value emits false.
            if(idCardLicenseManager.checkCachedLicense() > 0) {
                subscriber.onNext(true);
            } else {
                subscriber.onNext(false);
            }
            subscriber.onCompleted();
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Without a license the screen closes, so the user cannot reach scanning
                        // or upload.
                        if (!(boolean) o) {
                            ToastUtil.showToast(IDCardAuthActivity.this, "联网授权失败");
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        APIError.handleError(IDCardAuthActivity.this, throwable);
                    }
                });
    }

    @AfterViews
    void initView() {
        initOSSRequest = new InitOSSRequest("put_object", "personal", "");
        progressDialog = new ProgressDialog(IDCardAuthActivity.this);
        progressDialog.setMessage("身份证识别中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back can cancel the dialog but a touch outside cannot. Cancelling only hides it: the
        // upload chain keeps running and the button stays disabled until that chain ends.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Click(R.id.id_card_front)
    void scanIdCardFront() {
        Intent intent = new Intent(this, IDCardScanActivity.class);
        //side代表身份证正反面，0为正面，1为反面；isvertical判断是否竖屏
        intent.putExtra("side", 0);
        intent.putExtra("isvertical", false);
        startActivityForResult(intent, SCAN_ID_CARD_FRONT_SIDE);
    }

    @Click(R.id.id_card_back)
    void scanIdCardBack() {
        Intent intent = new Intent(this, IDCardScanActivity.class);
        //side代表身份证正反面，0为正面，1为反面；isvertical判断是否竖屏
        intent.putExtra("side", 1);
        intent.putExtra("isvertical", false);
        startActivityForResult(intent, SCAN_ID_CARD_BACK_SIDE);
    }

    @Click(R.id.action_upload)
    public void upload() {
        // Disabling the button stops a second tap from starting a parallel upload. Both subscriber
        // callbacks re-enable it and restore its label.
        actionUpload.setText("上传中...");
        actionUpload.setEnabled(false);
        progressDialog.show();
        Observable<InitOSSResponse> initOssObservable;
        // On the first tap, or after every earlier credential request has failed, the response is
        // still null and the service is called. Later taps reuse the cached response through
        // Observable.just.
        if (initOSSResponse == null)
            initOssObservable = ApiManager.getMetadataService().initOSSRx(initOSSRequest);
        else
            initOssObservable= Observable.just(initOSSResponse);
        initOssObservable
                .compose(bindToLifecycle())
                .doOnNext(new Action1<InitOSSResponse>() {
                    @Override
                    public void call(InitOSSResponse initOSSResponse) {
                        // Caching happens before the file uploads. If a put or the recognition
                        // call then fails, the next tap still skips the credential request.
                        IDCardAuthActivity.this.initOSSResponse = initOSSResponse;
                    }
                })
                .flatMap(new Func1<InitOSSResponse, Observable<IDCardUploadRequest>>() {
                    @Override
                    public Observable<IDCardUploadRequest> call(InitOSSResponse initOSSResponse) {
                        // subscribeOn(Schedulers.io()) below starts the chain off the main thread,
                        // so the OSS puts inside do not block the UI.
                        return uploadIDCardImage(initOSSResponse);
                    }
                })
                .doOnNext(new Action1<IDCardUploadRequest>() {
                    @Override
                    public void call(IDCardUploadRequest idCardUploadRequest) {
                        // Taken from the request before it is sent, since only the recognition
                        // result reaches the final subscriber.
                        portraitJson = idCardUploadRequest.portrait;
                    }
                })
                .flatMap(new Func1<IDCardUploadRequest, Observable<IDCardRecognizeResult>>() {
                    @Override
                    public Observable<IDCardRecognizeResult> call(IDCardUploadRequest idCardUploadRequest) {
                        // Sends the three callback bodies for recognition. The result's idCardInfo
                        // is what the info screen displays.
                        return ApiManager.getContractService().uploadIDCard(idCardUploadRequest);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IDCardRecognizeResult>() {
                    @Override
                    public void call(IDCardRecognizeResult idCardRecognizeResult) {
                        // Restores the button before handing off, then finishes, so back from the
                        // info screen skips this one.
                        progressDialog.dismiss();
                        actionUpload.setEnabled(true);
                        actionUpload.setText(R.string.upload);
                        IDCardInfoActivity.start(IDCardAuthActivity.this, idCardRecognizeResult.idCardInfo, portraitJson);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Restores the controls so the user can tap upload again. Any cached
                        // credential response is kept for that retry.
                        APIError.handleError(IDCardAuthActivity.this, throwable);
                        progressDialog.dismiss();
                        actionUpload.setEnabled(true);
                        actionUpload.setText(R.string.upload);
                    }
                });
    }

    /**
     * Puts the front, back and portrait files with the same credential response, one after
     * another. It emits one request built from their callback bodies and then completes. A
     * ClientException or ServiceException from any put ends the stream with onError and emits
     * nothing.
     */
    private Observable<IDCardUploadRequest> uploadIDCardImage(InitOSSResponse initOSSResponse) {
        return Observable.create(new Observable.OnSubscribe<IDCardUploadRequest>() {
            @Override
            public void call(Subscriber<? super IDCardUploadRequest> subscriber) {
                try {
                    PutObjectResult frontSideResult = OSSUtil.putObject(IDCardAuthActivity.this, initOSSResponse, idCardFrontSideFile.getPath(), null);
                    PutObjectResult backSideResult = OSSUtil.putObject(IDCardAuthActivity.this, initOSSResponse, idCardBackSideFile.getPath(), null);
                    PutObjectResult portraitResult = OSSUtil.putObject(IDCardAuthActivity.this, initOSSResponse, portraitFile.getPath(), null);

                    String frontSideJson = frontSideResult.getServerCallbackReturnBody();
                    Logger.d("front", frontSideJson);
                    String backSideJson = backSideResult.getServerCallbackReturnBody();
                    Logger.d("back", backSideJson);
                    String portraitJson = portraitResult.getServerCallbackReturnBody();
                    Logger.d("portrait", portraitJson);
                    // Argument order matches the constructor: front body, back body, portrait
                    // body.
                    subscriber.onNext(new IDCardUploadRequest(frontSideJson, backSideJson, portraitJson));
                    subscriber.onCompleted();
                } catch (ClientException | ServiceException e) {
                    subscriber.onError(e);
                }
            }
        });
    }



    /**
     * Only RESULT_OK is handled. A cancelled scan leaves the earlier preview and file for that
     * side in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {//扫描成功
            //获取各种图片信息
            byte[] imageData = data.getByteArrayExtra("idcardImg");
            // Both sides return their card image under the idcardImg extra, so it is decoded once
            // before the switch.
            Bitmap decodeIdCardImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            switch (requestCode) {
                case SCAN_ID_CARD_FRONT_SIDE:// 获取身份证正面照
                    try {
                        idCardFront.setImageBitmap(decodeIdCardImage);
                        // If saving throws, the preview already shows the new image but this field
                        // keeps its earlier value, which may be null.
                        idCardFrontSideFile = FileUtils.saveBitmap(this, decodeIdCardImage);
                        //获取人像照
                        imageData = data.getByteArrayExtra("portraitImg");
                        Bitmap decodePortraitImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        // A failure here falls into the same catch. The front file may then be new
                        // while the portrait file stays old or null.
                        portraitFile = FileUtils.saveBitmap(this, decodePortraitImage);
                    } catch (IOException e) {
                        ToastUtil.showToast(this, R.string.image_save_failed);
                    }
                    break;
                case SCAN_ID_CARD_BACK_SIDE:// 获取身份证反面照
                    try {
                        idCardBack.setImageBitmap(decodeIdCardImage);
                        idCardBackSideFile = FileUtils.saveBitmap(this, decodeIdCardImage);
                    } catch (IOException e) {
                        ToastUtil.showToast(this, R.string.image_save_failed);
                    }
                    break;
            }
        }
    }
}
