package cn.talreno.esign.tsignsdk2.view.Activity;

/**
 * When the selfie screen is embedded in a host, a passed face check confirms the photo at once
 * (the host's own button took it) and a failed one lets the host retake. On its own, the screen
 * waits for the user's confirm button instead.
 */
class TakePhotoMySelfCheckListener implements FaceCheckListener {
    final TakePhotoMySelfActivity activity;

    TakePhotoMySelfCheckListener(TakePhotoMySelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // A null callback means the screen runs on its own, and the user's confirm button finishes
        // it.
        if (activity.callback != null) {
            activity.confirm();
        }
    }

    @Override
    public void onFailure() {
        if (activity.callback != null) {
            // The host retakes the photo; this screen does nothing else.
            activity.callback.onPhotoRetry();
        }
    }
}
