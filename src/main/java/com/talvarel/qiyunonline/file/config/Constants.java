/*
 * String keys for upload events: action names for the started, progress, failed, completed and
 * all-completed stages, and extra keys that pair with some of them.
 */
package com.talvarel.qiyunonline.file.config;

@SuppressWarnings("WeakerAccess")
public class Constants {
    public static final String ACTION_UPLOAD_COMPLETELY = "action.upload.completely";
    public static final String EXTRA_UPLOAD_COMPLETELY = "extra.upload.completely";

    public static final String ACTION_UPLOAD_FAILED = "action.upload.failed";
    public static final String EXTRA_UPLOAD_FAILED = "extra.upload.failed";

    public static final String ACTION_UPLOAD_PROGRESS = "action.upload.progress";
    public static final String EXTRA_UPLOAD_PROGRESS = "extra.upload.progress";

    /**
     * The URI extra is not tied to one action; the started and total-completed actions have no
     * extra key of their own.
     */
    public static final String EXTRA_UPLOAD_URI = "extra.upload.uri";
    public static final String ACTION_UPLOAD_STARTED = "action.upload.started";
    public static final String ACTION_UPLOAD_TOTAL_COMPLETELY = "action.upload.total.completely";
}
