// Stand-in for the Megvii ID-card quality SDK (com.megvii.idcardquality): its licence; it never holds a valid one, so the check always refuses.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

/**
 * The ID-card scanner's licence. A licence is only valid when signed by Megvii's licence server,
 * whose key is not here, so no licence text is ever accepted and {@link #checkCachedLicense()}
 * always answers 0 (unlicensed).
 */
public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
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
