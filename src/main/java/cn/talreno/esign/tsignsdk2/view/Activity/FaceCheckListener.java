package cn.talreno.esign.tsignsdk2.view.Activity;

/**
 * Result of the face check of a taken selfie.
 */
public interface FaceCheckListener {
    /**
     * Called when the selfie's face passes the check.
     */
    void onSuccess();

    /**
     * Called when the check rejects the selfie.
     */
    void onFailure();
}
