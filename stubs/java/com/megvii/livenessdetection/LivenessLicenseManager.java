// Stand-in for the Megvii liveness detection SDK (com.megvii.livenessdetection): its licence; it never holds a valid one, so the check always refuses.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

/**
 * The liveness detector's licence. A licence is only valid when signed by Megvii's licence
 * server, whose key is not here, so no licence text is ever accepted and
 * {@link #checkCachedLicense()} always answers 0 (unlicensed).
 */
public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long setLicense(String license) {
        return checkCachedLicense();
    }

    @Override
    public long checkCachedLicense() {
        return 0L;
    }
}
