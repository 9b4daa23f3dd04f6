/*
 * Picks one of two layouts in onCreate from the file's MIME type and never switches afterwards.
 * Both branches get a signed storage URL through signUrl: the image branch hands that URL to
 * Glide, and the other branch streams it into a cache file in download() and then passes the file
 * to openFile. Every request is added to one CompositeSubscription, and onDestroy clears it. The
 * share record, when present, supplies the display name and the folder identity that markAsViewed
 * sends to the server.
 */
package com.talvarel.qiyunonline.file.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.ActivityFilePreviewImageBinding;
import com.talvarel.qiyunonline.databinding.ActivityFilePreviewNotSupportBinding;
import com.talvarel.qiyunonline.file.model.FileShare;
import com.talvarel.qiyunonline.file.model.MarkAsReadRequest;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.Constants;
import com.talvarel.qiyunonline.utils.GlideUrlNoToken;
import com.talvarel.qiyunonline.utils.MimeType;
import com.talvarel.qiyunonline.utils.NougatTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Preview of one stored file. Images are shown in place through a signed storage URL; any other
 * type shows its icon, name and size with an action that downloads the file and hands it to an
 * external viewer. Opened from a shared file list the file is also marked as read in its folder.
 */
public class FilePreviewActivity extends BaseActivity {
    /**
     * Intent keys. start writes them and onCreate reads them, so the strings must stay the same in
     * both places.
     */
    private static final String EXTRA_METADATA = "metadata";
    private static final String EXTRA_FILE_SHARE = "fileShare";

    /**
     * Required. onCreate finishes the activity when it is absent. Its file name may be replaced by
     * the share's name.
     */
    private Metadata metadata;
    /**
     * Null when the screen was opened with start(Context, Metadata). In that case nothing is
     * marked as read.
     */
    private FileShare fileShare;
    /**
     * Holds the sign, download and mark requests so that onDestroy can unsubscribe all of them at
     * once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Set only in the non-image branch. download() is reachable only from that layout's open
     * button, so it is not null there.
     */
    private ActivityFilePreviewNotSupportBinding notSupportBinding;

    public static void start(Context context, Metadata metadata) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra(EXTRA_METADATA, metadata);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The file's own metadata drives the preview; the share record adds the folder it was read in.
     */
    public static void start(Context context, FileShare fileShare) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra(EXTRA_METADATA, fileShare.metadata);
        intent.putExtra(EXTRA_FILE_SHARE, fileShare);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metadata = getIntent().getParcelableExtra(EXTRA_METADATA);
        fileShare = getIntent().getParcelableExtra(EXTRA_FILE_SHARE);
        // Without metadata there is nothing to show or sign. The method returns right after
        // finish() so that no later line dereferences null.
        if (metadata == null) {
            finish();
            return;
        }
        // An empty share name leaves the metadata's own name in place.
        if (fileShare != null && !TextUtils.isEmpty(fileShare.name)) {
            metadata.setFileName(fileShare.name);
        }
        setTitle(displayName());

        // This is a substring test on the MIME type. A null type falls through to the generic
        // layout, with its icon and open action.
        if (metadata.mimeType != null && metadata.mimeType.contains(MimeType.IMAGE)) {
            ActivityFilePreviewImageBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_file_preview_image);
            showImage(binding);
        } else {
            notSupportBinding = DataBindingUtil.setContentView(this, R.layout.activity_file_preview_not_support);
            notSupportBinding.fileType.setImageResource(MimeType.getIconByMime(metadata.mimeType));
            notSupportBinding.fileName.setText(displayName());
            notSupportBinding.fileSize.setText(CommonUtils.friendlyFileSize(metadata.size));
            notSupportBinding.actionOpen.setOnClickListener(v -> download());
        }
        // Runs for both layouts. The method returns at once unless a share record with a uuid was
        // passed.
        markAsViewed();
    }

    private String displayName() {
        // The && is evaluated before ?:. The share's name is used only when the metadata has an
        // empty path and a share exists; otherwise metadata.getFileName() is used, which onCreate
        // may already have set to the share's name.
        return TextUtils.isEmpty(metadata.path) && fileShare != null ? fileShare.name : metadata.getFileName();
    }

    private static String safeFileName(String name) {
        // Keeps only the last path segment, so the cache file stays inside its directory. For
        // example, "a/b/report.pdf" becomes "report.pdf", and null, "", "." and ".." all become
        // "file".
        String base = name == null ? "" : new File(name).getName();
        return base.isEmpty() || ".".equals(base) || "..".equals(base) ? "file" : base;
    }

    /**
     * Signs a GET URL for the object with credentials asked for the file's own object type and
     * instance.
     */
    private Observable<String> signUrl() {
        InitOSSRequest request = new InitOSSRequest();
        request.setObjectType(metadata.type);
        request.setInstanceId(metadata.InstanceId);
        // Each call asks the server for fresh credentials, so a second tap on open signs again.
        return ApiManager.getMetadataService().initOSSRx(request)
                .map(initOSSResponse -> {
                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                            initOSSResponse.getAccessKeyId(), initOSSResponse.getAccessKeySecret(),
                            initOSSResponse.getSecurityToken());
                    // The client is built against the domain the server returned and uses the
                    // temporary key, secret and token from the same response.
                    OSS oss = new OSSClient(getApplicationContext(), initOSSResponse.getDomain(), credentialProvider);
                    try {
                        return oss.presignConstrainedObjectURL(metadata.bucket, metadata.path, Constants.OSS_EXPIRE);
                    } catch (Exception e) {
                        // Presigning throws a checked exception, which a map lambda cannot throw.
                        // Wrapping it lets RxJava deliver it to the subscriber's error callback
                        // instead.
                        throw new RuntimeException(e);
                    }
                });
    }

    private void showImage(ActivityFilePreviewImageBinding binding) {
        // The spinner is hidden again in all three outcomes: Glide failure, Glide success, or
        // failure to sign.
        binding.progressBar.setVisibility(View.VISIBLE);
        subscription.add(signUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> Glide.with(this)
                                .load(new GlideUrlNoToken(url))
                                .error(R.mipmap.ic_error_drawable)
                                .listener(new RequestListener<GlideUrlNoToken, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, GlideUrlNoToken model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        binding.progressBar.setVisibility(View.GONE);
                                        // Returning false lets Glide continue its normal handling:
                                        // it shows the error drawable here and the loaded image in
                                        // onResourceReady.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, GlideUrlNoToken model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        binding.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(binding.image),
                        throwable -> {
                            binding.progressBar.setVisibility(View.GONE);
                            // This path covers only failures to get credentials or to sign. Image
                            // load errors go to onException above.
                            APIError.handleError(this, throwable);
                        }));
    }

    /**
     * Downloads into the app's cache (a second tap reuses the file already there) and opens it with
     * whatever app handles its type.
     */
    private void download() {
        // Gives each bucket/path/size combination its own cache directory, so a file whose size
        // changes is downloaded again. The hash is shown in hex, so a hash of -1 gives the
        // directory "ffffffff".
        String key = Integer.toHexString((metadata.bucket + "/" + metadata.path + "/" + metadata.size).hashCode());
        File dir = new File(new File(getCacheDir(), "preview"), key);
        File target = new File(dir, safeFileName(displayName()));
        // Reuses a cached copy only when it is non-empty. A zero-length file is downloaded again.
        if (target.exists() && target.length() > 0) {
            openFile(target);
            return;
        }
        // Shows the switcher's second child while the request runs. Both outcomes switch back to
        // child 0.
        notSupportBinding.viewSwitcher.setDisplayedChild(1);
        subscription.add(signUrl()
                .map(url -> {
                    // Creates the directory only when it is missing. If mkdirs fails, the error
                    // reaches the failure toast.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new RuntimeException("can't create " + dir);
                    }
                    OkHttpClient client = new OkHttpClient();
                    // try-with-resources closes the response, and with it the connection, on every
                    // path.
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        // A non-2xx status or a missing body is raised as an IOException carrying
                        // the status code, so it goes through the same cleanup as a broken stream.
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("download failed: " + response.code());
                        }
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(target)) {
                            // Copies the body in 8 KB chunks, so the file is never held in memory
                            // whole.
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                    } catch (IOException e) {
                        // Removes any partial file. Otherwise the non-empty check above would
                        // reuse a truncated download on the next tap.
                        target.delete();
                        throw new RuntimeException(e);
                    }
                    return target;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    notSupportBinding.viewSwitcher.setDisplayedChild(0);
                    openFile(file);
                }, throwable -> {
                    throwable.printStackTrace();
                    notSupportBinding.viewSwitcher.setDisplayedChild(0);
                    Toast.makeText(this, R.string.files_download_failed, Toast.LENGTH_SHORT).show();
                }));
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        NougatTools.formatFileProviderIntent(this, file, intent);
        try {
            // Shows a toast instead of crashing when no installed app handles the file's type.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only a file opened from a folder list is marked; the folder's unread tips drop with it.
     */
    private void markAsViewed() {
        // Files opened without a share record, or with a share that has no uuid, send no request.
        if (fileShare == null || TextUtils.isEmpty(fileShare.uuid)) {
            return;
        }
        MarkAsReadRequest request = new MarkAsReadRequest();
        request.ownerId = fileShare.ownerId;
        request.ownerType = fileShare.ownerType;
        subscription.add(ApiManager.getFileService().markAsViewed(fileShare.uuid, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so that their callbacks do not touch bindings of a
        // destroyed activity.
        subscription.clear();
    }
}
