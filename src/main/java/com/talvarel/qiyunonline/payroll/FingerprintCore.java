/*
 * Wraps FingerprintManagerCompat, which is taken from the application context, and runs one
 * authentication at a time. The capability checks report false when the manager is gone or a
 * SecurityException is thrown. startAuthenticate is guarded by the authenticating flag. The
 * success and error callbacks clear that flag, while no-match and help callbacks leave it set
 * because the sensor is still listening. Every outcome is forwarded to the registered listener if
 * one is set. After onDestroy the manager and listener are null, so later starts and checks do
 * nothing or return false.
 */
package com.talvarel.qiyunonline.payroll;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.talvarel.qiyunonline.utils.Logger;

/**
 * Wraps the fingerprint manager: tells whether the device has a sensor and enrolled fingers, runs
 * one authentication at a time and reports its outcome to an {@link IFingerprintResultListener}.
 */
public class FingerprintCore {

    /**
     * Log tag for the permission failures caught below.
     */
    private static final String TAG = "FingerprintCore";

    /**
     * Becomes null in onDestroy; each method that uses it checks for null first.
     */
    private FingerprintManagerCompat fingerprintManager;
    private IFingerprintResultListener resultListener;
    /**
     * A new signal is made for each attempt; cancelAuthenticate cancels it and drops the
     * reference.
     */
    private CancellationSignal cancellationSignal;
    /**
     * True from a start that did not throw until success, error or cancelAuthenticate.
     */
    private boolean authenticating;

    public FingerprintCore(Context context) {
        // Using the application context keeps the manager from referencing the caller, such as an
        // activity.
        fingerprintManager = FingerprintManagerCompat.from(context.getApplicationContext());
    }

    /**
     * Stores the listener that receives every outcome; with null the results are dropped, since
     * each call site checks for null.
     */
    public void setFingerprintManager(IFingerprintResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * True when the device has fingerprint hardware.
     */
    public boolean isSupport() {
        try {
            // A null manager, as after onDestroy, reads as no hardware.
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();
        } catch (SecurityException e) {
            Logger.e(TAG, "no fingerprint permission");
            return false;
        }
    }

    /**
     * True when at least one finger is enrolled in the system settings.
     */
    public boolean isHasEnrolledFingerprints() {
        try {
            return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            Logger.e(TAG, "no fingerprint permission");
            return false;
        }
    }

    public boolean isAuthenticating() {
        return authenticating;
    }

    public void startAuthenticate() {
        // A second start while one runs is ignored without any callback, so the listener hears
        // nothing.
        if (authenticating || fingerprintManager == null) {
            return;
        }
        // A cancelled CancellationSignal stays cancelled, so each attempt needs a fresh one.
        cancellationSignal = new CancellationSignal();
        try {
            fingerprintManager.authenticate(null, 0, cancellationSignal, authenticationCallback, null);
            // The flag is set only after authenticate returns without throwing, so a rejected
            // start leaves it false.
            authenticating = true;
            if (resultListener != null) {
                resultListener.onStartAuthenticateResult(true);
            }
        } catch (SecurityException e) {
            authenticating = false;
            if (resultListener != null) {
                resultListener.onStartAuthenticateResult(false);
            }
        }
    }

    public void cancelAuthenticate() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        authenticating = false;
    }

    /**
     * After this the instance cannot authenticate again, and both capability checks return false.
     */
    public void onDestroy() {
        cancelAuthenticate();
        resultListener = null;
        fingerprintManager = null;
    }

    private final FingerprintManagerCompat.AuthenticationCallback authenticationCallback =
            new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    // The flag is cleared before the listener runs, so the listener can start a
                    // new attempt from inside its callback.
                    authenticating = false;
                    if (resultListener != null) {
                        resultListener.onAuthenticateSuccess();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that did not match; the sensor keeps listening.
                    if (resultListener != null) {
                        // A no-match is reported as code 0 through the same method as help
                        // messages.
                        resultListener.onAuthenticateFailed(0);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    if (resultListener != null) {
                        // Help messages are forwarded as failures carrying their id;
                        // authentication keeps running.
                        resultListener.onAuthenticateFailed(helpMsgId);
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // An error ends this authentication; it must be started again to retry.
                    authenticating = false;
                    if (resultListener != null) {
                        resultListener.onAuthenticateError(errMsgId);
                    }
                }
            };

    /**
     * One onStartAuthenticateResult per attempt that gets past the guard, then any number of
     * onAuthenticateFailed, ending with onAuthenticateSuccess or onAuthenticateError, after which
     * a new start is needed.
     */
    public interface IFingerprintResultListener {
        void onAuthenticateSuccess();

        void onStartAuthenticateResult(boolean isSuccess);

        /**
         * helpId is 0 for a non-matching finger, otherwise the framework's help message id.
         */
        void onAuthenticateFailed(int helpId);

        void onAuthenticateError(int errMsgId);
    }
}
