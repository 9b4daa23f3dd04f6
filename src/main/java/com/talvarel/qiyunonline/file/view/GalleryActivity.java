/*
 * Shows a swipeable gallery of image attachments. start keeps only the image entries and passes
 * them, with a starting index, in the intent. onCreate reads them back, and init asks the metadata
 * service for temporary storage credentials, signs one download URL per image off the main thread,
 * then fills the ViewPager on the main thread. Choosing the first action in an image's dialog
 * hands the matching metadata and URL to saveImage. The single request is held in a composite
 * subscription that onDestroy clears.
 */
package com.talvarel.qiyunonline.file.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.adapter.GalleryAdapter;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.Constants;
import com.talvarel.qiyunonline.utils.FileUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.QArrays;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GalleryActivity extends BaseActivity {
    Gson gson = new Gson();
    ViewPager viewPager;
    /**
     * Image metadata from the intent; pager positions, signed URLs and the save action all index
     * into it in the same order.
     */
    private ArrayList<Metadata> dataSets;
    private int defaultPosition;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Only entries whose MIME type contains "image" are passed on. For example, data [document,
     * image A, image B] with current image B gives images [A, B] and position 1; if current is not
     * among the images (indexOf uses equals), position falls back to 0.
     */
    public static void start(Context context, ArrayList<Metadata> data, Metadata current) {
        Intent intent = new Intent(context, GalleryActivity.class);
        ArrayList<Metadata> images = new ArrayList<>();
        for (Metadata metadata : data) {
            if (metadata.mimeType.contains("image")) {
                images.add(metadata);
            }
        }
        // 首先跟进用户选中的图片定位到相应的index
        int index = images.indexOf(current);
        intent.putParcelableArrayListExtra("data", images);
        intent.putExtra("position", index == -1 ? 0 : index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dataSets = getIntent().getParcelableArrayListExtra("data");
        defaultPosition = getIntent().getIntExtra("position", 0);
        // init reads the first entry to build the credential request, so an empty list is rejected
        // here before it runs.
        if (QArrays.isEmpty(dataSets)) {
            throw new IllegalStateException("dataSets can't be empty!");
        }
        init();
    }

    private void init() {
        ApiService.MetadataService metadataService = ApiManager.getMetadataService();
        InitOSSRequest request = new InitOSSRequest();
        // The first entry's object type and instance id are used for the whole list.
        request.setObjectType(dataSets.get(0).type);
        request.setInstanceId(dataSets.get(0).InstanceId);
        // Because of subscribeOn, the map step runs on the io scheduler, so building the client
        // and signing URLs stay off the main thread; observeOn brings the result back to the main
        // thread, where views may be touched.
        Subscription subscription = metadataService.initOSSRx(request)
                .map(initOSSResponse -> {
                    // 初始化时效下载凭证
                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                            initOSSResponse.getAccessKeyId(), initOSSResponse.getAccessKeySecret(),
                            initOSSResponse.getSecurityToken()
                    );
                    OSS oss = new OSSClient(getApplicationContext(),
                            initOSSResponse.getDomain(), credentialProvider);

                    List<String> urls = new ArrayList<>();
                    try {
                        for (Metadata dataSet : dataSets) {
                            // Each URL is signed with its entry's bucket and path and stays valid
                            // for Constants.OSS_EXPIRE.
                            String url = oss.presignConstrainedObjectURL(dataSet.bucket,
                                    dataSet.path, Constants.OSS_EXPIRE);
                            Logger.d("url", url);
                            urls.add(url);
                        }
                    } catch (ClientException e) {
                        // A ClientException ends the loop, and the URLs signed so far are still
                        // returned, so the list can be shorter than dataSets.
                        e.printStackTrace();
                    }

                    return urls;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        urls -> {
                            GalleryAdapter adapter = new GalleryAdapter(urls);
                            // The listener gets the page position and its URL; position picks the
                            // same entry in dataSets, which supplies the file name.
                            adapter.setListener((position, item) -> {
                                new AlertDialog.Builder(GalleryActivity.this)
                                        .setItems(R.array.action_image, (dialog, which) -> {
                                            // Only the first entry of R.array.action_image saves;
                                            // any other choice just closes the dialog.
                                            if (which == 0) {
                                                saveImage(dataSets.get(position), item);
                                            }
                                        })
                                        .show();
                            });
                            viewPager.setAdapter(adapter);
                            // false jumps straight to the chosen page without the scroll
                            // animation.
                            viewPager.setCurrentItem(defaultPosition, false);
                        },
                        throwable -> {
                            APIError.handleError(getApplicationContext(), throwable);
                        }
                );
        subscriptions.add(subscription);
    }

    /**
     * Downloads the image at url with Glide and writes it to the public Pictures directory, named
     * after the last segment of file.path. Each outcome ends in a short toast: saved, write
     * failed, or external storage not mounted.
     */
    private void saveImage(final Metadata file, String url) {
        Glide.with(this).
                load(url).
                into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        Bitmap bitmp = FileUtils.drawableToBitmap(resource);

                        String state = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            // For example, path "a/b/photo.png" gives "photo.png"; a path with no
                            // slash gets a generated name ending in ".jpg" instead.
                            int index = file.path.lastIndexOf("/");
                            String fileName;
                            if (index != -1) {
                                fileName = file.path.substring(index + 1);
                            } else {
                                fileName = FileUtils.generatePictureName() + ".jpg";
                            }
                            File picturename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            if (!picturename.exists()) {
                                picturename.mkdirs();
                            }
                            String fullname = picturename.getAbsolutePath() + File.separator + fileName;
                            boolean result = FileUtils.bitmapToFile(bitmp, fullname);

                            if (result) {
                                //notify system gallery
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fullname))));
                                Toast.makeText(GalleryActivity.this, R.string.image_save_success, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GalleryActivity.this, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GalleryActivity.this, R.string.image_save_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes the pending request, so its callbacks no longer reach this activity's
        // views after it is destroyed.
        subscriptions.clear();
    }
}
