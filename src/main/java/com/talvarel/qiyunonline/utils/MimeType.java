/*
 * Maps MIME type strings to an icon resource or a coarse category, and looks up a MIME type from a
 * file name or URL extension. Matching is by substring in a fixed order, so the first keyword
 * found wins.
 */
package com.talvarel.qiyunonline.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.talvarel.qiyunonline.R;

public class MimeType {

    public static final String OTHERS = "other";
    public static final String DOCUMENT = "document";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String ALL = "";

    public static int getIconByMime(String mimeType) {
        // Starts from the unknown icon, which stays for null, empty or unmatched types.
        int resId = R.mipmap.ic_mime_unknown;
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.contains("audio")) {
                resId = R.mipmap.ic_mime_audio;
            } else if (mimeType.contains("msword")) {
                resId = R.mipmap.ic_mime_doc;
            } else if (mimeType.contains("image")) {
                resId = R.mipmap.ic_mime_image;
            } else if (mimeType.contains("pdf")) {
                resId = R.mipmap.ic_mime_pdf;
            } else if (mimeType.contains("powerpoint")) {
                resId = R.mipmap.ic_mime_ppt;
            } else if (mimeType.contains("text")) {
                resId = R.mipmap.ic_mime_text;
            } else if (mimeType.contains("video")) {
                resId = R.mipmap.ic_mime_video;
            } else if (mimeType.contains("excel")) {
                resId = R.mipmap.ic_mime_xls;
            } else if (mimeType.contains(Constants.File.ZIP)) {
                resId = R.mipmap.ic_mime_zip;
            }
        }
        return resId;
    }

    public static String getMimeType(String mediaSrc) {
        String mimeType = null;
        // getFileExtensionFromUrl gives an empty string, not null, when there is no extension; the
        // lookup then finds no type and the method returns an empty string rather than null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(mediaSrc);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType != null ? mimeType : "";
    }

    /**
     * application/pdf becomes DOCUMENT, while application/zip contains none of the keywords and
     * ends in OTHERS.
     */
    public static String convertToCategory(String mimeType) {
        if (mimeType == null) {
            return OTHERS;
        } else if (mimeType.contains("image")) {
            return IMAGE;
        } else if (mimeType.contains("audio")) {
            return AUDIO;
        } else if (mimeType.contains("video")) {
            return VIDEO;
        } else if (mimeType.contains("excel") || mimeType.contains("msword") || mimeType.contains("powerpoint")
                || mimeType.contains("pdf") || mimeType.contains("text")) {
            return DOCUMENT;
        }
        return OTHERS;
    }

}
