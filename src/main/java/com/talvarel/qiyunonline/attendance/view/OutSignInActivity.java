/*
 * Lets the user submit a field sign-in, optionally with a watermarked photo. Location, coordinates
 * and address arrive as intent extras, and the screen shows the current time, the company and the
 * place. The photo is taken through WaterMarkCameraActivity. When that flow returns OK and the
 * cached file exists, an UploadFileDialog uploads it, and onUploadComplete keeps the returned
 * Metadata in lists. Commit sends the coordinates, place, remark and lists to the attendance
 * service; on success the response is posted on EventBus and the screen closes. cameraPhotoPath is
 * shared by takePhoto, onActivityResult and onUploadComplete, and it is saved across recreation.
 */
package com.talvarel.qiyunonline.attendance.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.model.ClockInResponse;
import com.talvarel.qiyunonline.attendance.model.FieldSignInRequest;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.ActivityOutSignInBinding;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.UploadFileDialog;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.NougatTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OutSignInActivity extends BaseActivity implements View.OnClickListener,UploadFileDialog.OnUploadCompleteListener{

    private String location;
    private double longitude;
    private double latitude;
    private String address;
    private Token token;
    private ActivityOutSignInBinding binding;
    private File cameraPhotoPath;
    private InitOSSRequest initOSSRequest;
    /**
     * Sent as ossInfo. onUploadComplete clears it before adding, so it holds at most one entry,
     * and it stays empty when no photo was uploaded.
     */
    private List<Metadata> lists = new ArrayList<>();
    private static final int CAMERA_REQUEST_CODE = 2;
    public static final int UPLOAD_REQUEST_CODE = 101;
    UploadFileDialog uploadFileDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path written in onSaveInstanceState, because this activity may be recreated
        // while the camera screens are in front.
        if (savedInstanceState != null && savedInstanceState.getString("camera_photo_path") != null) {
            cameraPhotoPath = new File(savedInstanceState.getString("camera_photo_path"));
        }
        location = getIntent().getStringExtra("location");
        // Coordinates missing from the intent default to 0.
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        address = getIntent().getStringExtra("address");

        binding = DataBindingUtil.setContentView(this,R.layout.activity_out_sign_in);
        binding.commit.setOnClickListener(this);
        binding.camera.setOnClickListener(this);
        token = Token.getToken(this);
        binding.setTime( DateTime.now().toString("HH:mm", Locale.getDefault()));
        binding.setCompany(token.companyName);
        binding.setLocation(location + address);

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.commit:
                // The doubles become floats through their string form: 121.4737 becomes "121.4737"
                // and then 121.4737f.
                fieldSignIn(Float.parseFloat(longitude + ""),Float.parseFloat(latitude + ""),lists);
                break;
            case R.id.camera:
                takePhoto();
                break;

        }
    }


    private void fieldSignIn(float longitude,float latitude,List<Metadata> lists){
        FieldSignInRequest fieldSignInRequest = new FieldSignInRequest();
        fieldSignInRequest.longitude = longitude;
        fieldSignInRequest.latitude = latitude;
        fieldSignInRequest.location = location;
        fieldSignInRequest.address = address;
        fieldSignInRequest.ossInfo = lists;
        // The remark is read and trimmed at submit time. takePhoto also copies it into the
        // watermark when the camera starts, so later edits are sent to the service but are not
        // drawn on the photo.
        fieldSignInRequest.remark = binding.remark.getText().toString().trim();
        Observable<ClockInResponse> observable = ApiManager.getAttendanceService().fieldSignIn(fieldSignInRequest);

        // The lifecycle transformer from BaseActivity is applied first. The request then runs on
        // the io scheduler and its result is handled on the main thread.
        observable.compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClockInResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError.handleError(OutSignInActivity.this,e);
                    }

                    @Override
                    public void onNext(ClockInResponse clockInResponse) {
                        // Subscribers on the default EventBus receive the ClockInResponse. The
                        // screen closes only on success, so after an error it stays open and
                        // commit can be pressed again.
                        EventBus.getDefault().post(clockInResponse);
                        finish();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraPhotoPath != null) {
            outState.putString("camera_photo_path", cameraPhotoPath.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case CAMERA_REQUEST_CODE:
                if (Activity.RESULT_OK == resultCode) {
                    // cameraPhotoPath is set by takePhoto and kept across recreation, so this
                    // branch assumes the camera was started from this screen.
                    if (cameraPhotoPath.exists()) {
                        uploadFile();
                    }
                }
                break;

            default:
                break;
        }

    }

    public void uploadFile(){
        Uri uri = Uri.fromFile(cameraPhotoPath);
        // The request and the dialog are built on the first upload and reused afterwards. Each
        // call replaces the dialog's arguments with the Uri of the current file.
        if(initOSSRequest == null){
            initOSSRequest = new InitOSSRequest("put_object", "attendance", "");
            uploadFileDialog = new UploadFileDialog();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("init_oss_request", initOSSRequest);
        bundle.putParcelable("uri", uri);
        uploadFileDialog.setArguments(bundle);

        uploadFileDialog.show(getSupportFragmentManager(), "upload");
    }

    private void takePhoto() {
        Intent intent = new Intent(this,WaterMarkCameraActivity.class);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = getCacheDir();
                String originalFileName = FileUtils.generatePictureName() + ".jpg";
                // The generated name is passed down the camera flow as originalFileName.
                // ShowCameraActivity writes the watermarked image under the same name in the cache
                // dir, which is why this file exists when the result comes back.
                cameraPhotoPath = new File(dir,originalFileName);
                NougatTools.formatFileProviderIntent(this, cameraPhotoPath, intent);
                intent.putExtra("originalFileName",originalFileName);
                intent.putExtra("user_name", Token.getToken(this).userName);
                intent.putExtra("cur_address", location + address);
                intent.putExtra("remark",binding.remark.getText().toString().trim());
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            } else {
                Toast.makeText(this, R.string.external_storage_unavailable, Toast.LENGTH_SHORT).show();
            }
        }

    @Override
    public void onUploadComplete(Metadata metadata) {
        // Clearing first means a retake replaces the earlier upload instead of adding to it. The
        // thumbnail is decoded from the cached watermarked file.
        lists.clear();
        lists.add(metadata);
        binding.camera.setImageBitmap(CommonUtils.getBitmapFromPath(cameraPhotoPath.getAbsolutePath()));
    }
}
