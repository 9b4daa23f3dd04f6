/*
 * Routes the app at launch. On the very first launch it sends the user to the splash intro.
 * Otherwise, a stored token starts a background refresh-token login and UI config fetch, then
 * shows the tenant's cached launch image for a configured time, or 1.5s, before opening
 * MainActivity; if no image is cached, MainActivity opens at once. Without a token the user goes
 * to LoginActivity. Each route finishes this activity, and navigation does not wait for the
 * background login.
 */
package com.talvarel.qiyunonline.auth.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.auth.model.source.LoginDataSource;
import com.talvarel.qiyunonline.auth.model.source.LoginRepository;
import com.talvarel.qiyunonline.mainpage.MainActivity;
import com.talvarel.qiyunonline.provider.UIConfig;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.uiconfig.data.UIConfigRepository;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUp();

    }

    private void startUp(){
        // A missing preference defaults to true and counts as a first launch; the flag is cleared
        // before navigating, so the splash is shown only once.
        boolean first = PreferencesUtils.getBoolean(getApplicationContext(), "first_launch", true);
        if(first){
            PreferencesUtils.putBoolean(getApplicationContext(), "first_launch", false);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        Token token = Token.getToken(this);
        if(token != null){
            autoLogin(token);
            // The layout is inflated only on this path, after the background login has been
            // started.
            setContentView(R.layout.activity_start);
            ImageView imageView = findViewById(R.id.launchImage);
            File launchImage = FileUtils.getTenantInternalFile(this, token.tenantId, "launch_image.jpeg");
            if(launchImage.exists()){
                scaleImage(this, imageView, launchImage);
                UIConfig.Extra extra = UIConfigRepository.getInstance().getLaunchImage(token.tenantId);
                // Tied to the main looper so the delayed navigation runs on the UI thread.
                Handler handler = new Handler(getMainLooper());
                if(extra != null){
                    // The display time is the configured showSecs times 1000, cast to long; for
                    // example, 2.5 becomes 2500 ms.
                    handler.postDelayed(()->{
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }, (long)(extra.showSecs * 1000));
                }else{
                    handler.postDelayed(()->{
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }, 1500);
                }
            }else{
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }else{
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    void autoLogin(Token token){
        // Skips the refresh when there is no token or the access token is empty; otherwise it logs
        // in with the refresh_token grant, using the tenant ID as the account.
        if (token == null || token.accessToken == null || token.accessToken.length() == 0) return;
        AuthToken authToken = new AuthToken();
        authToken.setGrantType("refresh_token");
        authToken.setRefreshToken(token.refreshToken);
        authToken.setAccount(token.tenantId);
        LoginDataSource dataSource = new LoginRepository();
        // Login runs on IO; the config fetch, the merge of renderItems then dateItems, and the
        // per-tenant save also run on IO; saveLaunchImage runs on the main thread. Errors are only
        // printed, so launch routing is unaffected.
        dataSource.login(authToken)
                .observeOn(Schedulers.io())
                .flatMap(response -> ApiManager.getUIConfigService().getConfig())
                .map(uiConfigResponse -> {
                    List<UIConfig> configs = new ArrayList<>();
                    configs.addAll(uiConfigResponse.renderItems);
                    configs.addAll(uiConfigResponse.dateItems);
                    return configs;
                })
                .doOnNext(uiConfigs -> UIConfigRepository.getInstance().saveUiConfig(token.tenantId, uiConfigs))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uiConfigs -> UIConfigRepository.getInstance().saveLaunchImage(uiConfigs),
                        Throwable::printStackTrace);
    }



    /**
     * Scales the image to the screen width while keeping its aspect ratio, then center-crops it
     * vertically if it is taller than the screen; on any exception it falls back to Glide and
     * reports the error.
     */
    public void scaleImage(Activity activity, ImageView imageView, File file){
        try {
            Point size = new Point();
            activity.getWindow().getWindowManager().getDefaultDisplay().getSize(size);
            Bitmap launchBitmap = CommonUtils.getBitmapFromPath(file.getAbsolutePath());
            if (launchBitmap != null) {
                int height;
                // All three branches compute height × screenWidth / width; for a 1080×1920 screen,
                // a 2160×3000 bitmap gives 1500, which fits, so the result is scaled to 1080×1500.
                if (launchBitmap.getWidth() > size.x) {
                    height = Math.round(launchBitmap.getHeight() * 1.0f / (launchBitmap.getWidth() * 1.0f / size.x));
                } else if (launchBitmap.getWidth() == size.x) {
                    height = launchBitmap.getHeight();
                } else {
                    height = Math.round(launchBitmap.getHeight() * size.x * 1.0f / launchBitmap.getWidth());
                }
                if (height > size.y) {
                    // crop the scaled image vertically to the screen height, keeping it centered
                    int mOffset = (height - size.y) / 2;
                    int mHeight = height - (mOffset * 2);
                    int mWidth = size.x;

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(launchBitmap, size.x, height, false);
                    launchBitmap = Bitmap.createBitmap(scaledBitmap, 0, mOffset, mWidth, mHeight);

                } else {
                    launchBitmap = Bitmap.createScaledBitmap(launchBitmap, size.x, height, false);
                }
                imageView.setImageBitmap(launchBitmap);
            }
        }catch (Exception e){
            Glide.with(this).load(file).into(imageView);
            MobclickAgent.reportError(this, e);
        }
    }
}
