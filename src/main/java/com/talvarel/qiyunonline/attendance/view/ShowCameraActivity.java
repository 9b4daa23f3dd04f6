/*
 * Shows the photo just taken, with the time, user name, address and optional remark laid over it,
 * and lets the user confirm or discard it. All values arrive as extras from
 * WaterMarkCameraActivity. Confirming renders rlLayout (photo plus overlay) into a bitmap and
 * writes it as a JPEG into the cache dir under originalFileName. It then returns RESULT_OK with
 * pic_path. Cancelling deletes that cache file and finishes without setting a result.
 */
package com.talvarel.qiyunonline.attendance.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.CommonUtils;

import java.io.File;

public class ShowCameraActivity extends BaseActivity {

    private ImageView imgvPhoto;
    private TextView cancel;
    private ImageButton sure;
    private String picPath = "";
    private String curDate = "";
    private String curAddress = "";
    private String userNameStr = "";
    private int width;
    private int height;
    private RelativeLayout rlLayout;
    private TextView time;
    private TextView userName;
    private TextView address;
    private TextView remark;
    private String remarkStr;
    private String originalFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because a window feature can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_camera);
        // initViews must run before initData, which writes into the views it looks up.
        initViews();
        initData();
        initListener();
    }


    private void initViews() {
        imgvPhoto = (ImageView) findViewById(R.id.imgv_photo);
        cancel = (TextView) findViewById(R.id.tv_cancel);
        sure = (ImageButton) findViewById(R.id.sure);
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        time = (TextView) findViewById(R.id.tv_time);
        userName = (TextView) findViewById(R.id.tv_username);
        address = (TextView) findViewById(R.id.tv_address);
        remark = (TextView) findViewById(R.id.tv_remark);
    }

    private void initData() {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        Intent intent = getIntent();
        if (intent != null) {
            picPath = intent.getStringExtra("pic_path");
            curDate = intent.getStringExtra("cur_date");
            userNameStr = intent.getStringExtra("user_name");
            curAddress = intent.getStringExtra("cur_address");
            remarkStr = intent.getStringExtra("remark");
            originalFileName = intent.getStringExtra("originalFileName");
            time.setText(curDate);
            userName.setText(userNameStr);
            address.setText(curAddress);
            // An empty or missing remark sets its line to GONE, so the overlay has no blank row.
            if(TextUtils.isEmpty(remarkStr)) {
                remark.setVisibility(View.GONE);
            }else {
                remark.setVisibility(View.VISIBLE);
                remark.setText(remarkStr);
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.outWidth = width;
            opt.outHeight = height;
            // The photo at pic_path is decoded by CommonUtils using the screen width and height as
            // the target size.
            Bitmap bitmap = CommonUtils.getPressedBitmap(picPath, width, height);
            imgvPhoto.setImageBitmap(bitmap);
        }
    }

    private void initListener() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The capture includes the overlay texts, so the saved image is the watermarked
                // one.
                Bitmap bitmap = getScreenPhoto(rlLayout);
                // This is the cache-dir name that OutSignInActivity chose, so that screen finds
                // the image at its cameraPhotoPath when this result arrives.
                File file = new File(getCacheDir(),originalFileName);
                CommonUtils.saveJPGE_After(ShowCameraActivity.this, bitmap, file.getAbsolutePath(), 100);
                Intent intent = new Intent();
                intent.putExtra("pic_path", picPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(getCacheDir(),originalFileName);
                // Deletes the cache file under originalFileName. No result is set, so the caller
                // receives RESULT_CANCELED.
                CommonUtils.deleteDir(file.getAbsolutePath());
                finish();
            }
        });
    }

    public Bitmap getScreenPhoto(RelativeLayout waterPhoto) {

        // 获取屏幕
        View screenView = waterPhoto;
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        // The bitmap comes from the view's drawing cache, so it matches what the layout currently
        // shows at its laid-out size.
        Bitmap bitmap = screenView.getDrawingCache();
        int width = screenView.getWidth();
        int height = screenView.getHeight();
        // The copy is taken before destroyDrawingCache releases the cached bitmap.
        Bitmap screenShot = Bitmap.createBitmap(bitmap, 0, 0, width, height);

        screenView.destroyDrawingCache();
        return screenShot;
    }


}
