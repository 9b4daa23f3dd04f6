/*
 * Callbacks a selfie camera screen sends its host: accept the photo, or start over.
 */
package cn.talreno.esign.tsignsdk2.view.Activity;

public interface PhotoActionListener {
    void onPhotoConfirm();

    void onPhotoRetry();
}
