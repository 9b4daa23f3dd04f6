/*
 * Turns a file into a content URI through a FileProvider with a fixed authority and attaches it to
 * an intent with the access grants the receiving app needs; the authority must match a provider
 * the app declares, or getUriForFile throws.
 */
package com.talvarel.qiyunonline.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class NougatTools {
    private static String authority = "com.talvarel.qiyunonline.FileProvider";

    /**
     * form file provider intent
     */
    public static void formatFileProviderIntent(Context activity, File imageFile, Intent intent) {
        Uri imageUri = FileProvider.getUriForFile(activity, authority, imageFile);
        String intentAction = intent.getAction();
        // Capture actions take the URI as their output target; on API 21 and lower it also goes
        // into ClipData so the read and write grants reach it.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intentAction) || MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals
                (intentAction) || MediaStore.ACTION_VIDEO_CAPTURE.equals(intentAction)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                intent.setClipData(ClipData.newRawUri("", imageUri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // Other actions carry the URI as data, typed by the provider.
            String type = activity.getContentResolver().getType(imageUri);
            intent.setDataAndType(imageUri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        Logger.d("uri", imageUri.toString());
    }

    public static Uri formatFileProviderUri(Context activity, File imageFile) {
        return FileProvider.getUriForFile(activity, authority, imageFile);
    }

}
