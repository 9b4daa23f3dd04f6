/*
 * Lets the user choose a front and a back photo of an ID card, shrinks each one, previews it and
 * uploads both to Alibaba OSS, then hands the server's callback bodies to the host activity. A
 * pick click records the side in requestCode and opens PickFileDialog; onPhotoSelected compresses
 * the chosen image off the main thread and stores the result under that side. upload() gets OSS
 * settings, reusing them after the first success, and uploads front then back one after the other
 * on a background thread, updating a progress dialog. Each UI change from that thread goes through
 * runOnUiThread, and the host must implement OnUploadCompleteListener.
 */
package com.talvarel.qiyunonline.purse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.message.model.InitOSSResponse;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.PickFileDialog;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Constants;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.OSSUtil;
import com.talvarel.qiyunonline.utils.ToastUtil;

import id.zelory.compressor.Compressor;
import id.zelory.compressor.FileUtil;

import java.io.File;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_upload_idcard)
public class UploadIDCardFragment extends BaseFragment
    implements PickFileDialog.OnPhotoSelected {

  /**
   * Request code under which the pick dialog is registered with this fragment as its target.
   */
  private static final int PICK_FILE_REQUEST = 100;
  /**
   * These two values record which side the next chosen photo is for.
   */
  private static final int REQUEST_PICK_FRONT_SIDE_IMAGE = 0;
  private static final int REQUEST_PICK_BACK_SIDE_IMAGE = 1;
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
  PickFileDialog pickFileDialog;
  /**
   * Points to the compressed front image in the cache directory; it stays null until a front photo
   * has been processed, and upload then skips that side.
   */
  Uri idCardFront;
  Uri idCardBack;
  Compressor compressor;

  /**
   * Set by the two pick handlers and read only when the compressed file arrives, so the most
   * recent pick click decides the side.
   */
  int requestCode;
  InitOSSRequest initOSSRequest;
  private ProgressDialog progressDialog;
  /**
   * Cached by the first successful init call, so later uploads reuse it instead of asking the
   * server again.
   */
  InitOSSResponse initOSSResponse;
  OnUploadCompleteListener mListener;

  public UploadIDCardFragment() {
  }

  @AfterViews void init() {
    initOSSRequest = new InitOSSRequest("put_object", "personal", "");
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMax(100);
    progressDialog.setMessage("身份证正面上传中");
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    // Back can dismiss the dialog but a touch outside cannot; cancelling only hides it, and
    // nothing here stops the running upload.
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    // Images are scaled down to fit within 720 wide by 1280 high before they are shown or
    // uploaded, and the output is written to the app's private cache directory.
    compressor = new Compressor.Builder(getContext()).setMaxWidth(Constants.MAX_WIDTH)
        .setMaxHeight(Constants.MAX_HEIGHT)
        .setDestinationDirectoryPath(getContext().getCacheDir().getAbsolutePath())
        .build();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement the listener, or attaching fails with a RuntimeException.
    if (context instanceof OnUploadCompleteListener) {
      mListener = ((OnUploadCompleteListener) context);
    } else {
      throw new RuntimeException(context.toString() + " must implements OnUploadCompleteListener!");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cleared so the detached activity is not held; an upload finishing after this point is not
    // reported (runOnUiThread drops it).
    mListener = null;
  }

  @Click(R.id.action_pick_front_side) void pickFrontSideImage() {
    requestCode = REQUEST_PICK_FRONT_SIDE_IMAGE;
    pickFile();
  }

  @Click(R.id.action_pick_back_side) void pickBackSideImage() {
    requestCode = REQUEST_PICK_BACK_SIDE_IMAGE;
    pickFile();
  }

  private void pickFile() {
    // The dialog is built once and reused; its arguments limit it to images, and the target
    // fragment links it back to this fragment.
    if (pickFileDialog == null) {
      pickFileDialog = new PickFileDialog();
      Bundle bundle = new Bundle();
      bundle.putString("type", "image/*");
      pickFileDialog.setArguments(bundle);
      pickFileDialog.setTargetFragment(this, PICK_FILE_REQUEST);
    }
    pickFileDialog.show(getChildFragmentManager(), "pick_file");
  }

  @Override public void onPhotoSelected(Uri result) {
    try {
      // FileUtil.from turns the picked Uri into a File and may throw the IOException caught below.
      // Compression runs on the io scheduler, the result comes back on the main thread, and
      // bindToLifecycle ties the subscription to this fragment.
      compressor.compressToFileAsObservable(FileUtil.from(getContext(), result))
          .compose(bindToLifecycle())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<File>() {
            @Override public void call(File file) {
              Uri uri = Uri.fromFile(file);
              // Any value other than the front code goes to the back side.
              if (requestCode == REQUEST_PICK_FRONT_SIDE_IMAGE) {
                Glide.with(UploadIDCardFragment.this).load(uri).into(frontSideImage);
                idCardFront = uri;
                // Child 1 of the switcher holds the preview, so this replaces child 0 once an
                // image exists.
                frontSideSwitcher.setDisplayedChild(1);
              } else {
                Glide.with(UploadIDCardFragment.this).load(uri).into(backSideImage);
                idCardBack = uri;
                backSideSwitcher.setDisplayedChild(1);
              }
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              // Failures are only logged, and the side keeps whatever image it had before.
              ThrowableExtension.printStackTrace(throwable);
            }
          });
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Disables the button and shows progress until the upload either finishes or fails; sides that
   * were never chosen are skipped.
   */
  @Click(R.id.action_upload) public void upload() {
    actionUpload.setText("文件上传中...");
    actionUpload.setEnabled(false);
    progressDialog.show();
    Observable<InitOSSResponse> observable;
    if (initOSSResponse == null) {
      observable = ApiManager.getMetadataService().initOSSRx(initOSSRequest);
    } else {
      observable = Observable.just(initOSSResponse);
    }
    // There is no observeOn, so onNext runs on the io thread where the blocking putObject calls
    // belong.
    observable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<InitOSSResponse>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            // Only a failure of the init request arrives here; upload errors are caught inside
            // onNext.
            APIError.handleError(getContext(), e);
            runOnUiThread(new Runnable() {
              @Override public void run() {
                progressDialog.dismiss();
                actionUpload.setEnabled(true);
                actionUpload.setText(R.string.upload);
              }
            });
          }

          @Override public void onNext(InitOSSResponse initOSSResponse) {
            UploadIDCardFragment.this.initOSSResponse = initOSSResponse;
            try {
              // Empty strings stand for sides that were not chosen. If neither side was chosen,
              // nothing is uploaded, but completion is still reported with two empty strings.
              String frontIdCard = "";
              String backIdCard = "";
              if (idCardFront != null) {
                // putObject blocks until the file is stored, and its callback return body becomes
                // the value passed to the listener.
                PutObjectResult result =
                    OSSUtil.putObject(getContext(), initOSSResponse, FileUtils.getPath(getContext(), idCardFront),
                        new OSSProgressCallback<PutObjectRequest>() {
                          @Override public void onProgress(PutObjectRequest putObjectRequest,
                              long currentSize, long totalSize) {
                            // Multiplying before dividing, in long arithmetic, keeps the
                            // percentage from truncating: 512 of 2048 bytes gives 51200 / 2048 =
                            // 25.
                            int progress = (int) ((100 * currentSize) / totalSize);
                            progressDialog.setProgress(progress);
                          }
                        });
                Logger.d("json", result.getServerCallbackReturnBody());
                frontIdCard = result.getServerCallbackReturnBody();
              }
              if (idCardBack != null) {
                // Resets the bar and message for the second file before its upload starts.
                runOnUiThread(new Runnable() {
                  @Override public void run() {
                    progressDialog.setProgress(0);
                    progressDialog.setMessage("身份证背面上传中");
                  }
                });
                PutObjectResult result =
                    OSSUtil.putObject(getContext(), initOSSResponse, FileUtils.getPath(getContext(), idCardBack),
                        new OSSProgressCallback<PutObjectRequest>() {
                          @Override public void onProgress(PutObjectRequest putObjectRequest,
                              long currentSize, long totalSize) {
                            int progress = (int) ((100 * currentSize) / totalSize);
                            progressDialog.setProgress(progress);
                          }
                        });
                Logger.d("json", result.getServerCallbackReturnBody());
                backIdCard = result.getServerCallbackReturnBody();
              }
              final String finalFrontIdCard = frontIdCard;
              final String finalBackIdCard = backIdCard;
              runOnUiThread(new Runnable() {
                @Override public void run() {
                  ToastUtil.showToast(getContext(), R.string.upload_complete);
                  progressDialog.dismiss();
                  actionUpload.setEnabled(true);
                  actionUpload.setText(R.string.upload);
                  // mListener is set here, because runOnUiThread drops the runnable once the
                  // fragment is no longer added.
                  mListener.onUploadComplete(finalFrontIdCard, finalBackIdCard);
                }
              });
            } catch (ClientException | ServiceException e) {
              ThrowableExtension.printStackTrace(e);
              runOnUiThread(new Runnable() {
                @Override public void run() {
                  ToastUtil.showToast(getContext(), R.string.upload_failure);
                  progressDialog.dismiss();
                  actionUpload.setEnabled(true);
                  actionUpload.setText(R.string.upload);
                }
              });
            }
          }
        });
  }

  void runOnUiThread(final Runnable runnable) {
    // Once detached there is no screen left to update, so the runnable is dropped, also when it
    // was posted just before the detach.
    Activity activity = getActivity();
    if (activity != null) activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        if (isAdded()) runnable.run();
      }
    });
  }

  /**
   * The host activity receives the callback body for each side, or an empty string for a side that
   * was not uploaded.
   */
  interface OnUploadCompleteListener {
    void onUploadComplete(String frontIdCardImageUrl, String backIdcardImageUrl);
  }
}
