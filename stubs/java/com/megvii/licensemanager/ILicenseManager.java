// Stand-in for the Megvii licence manager SDK (com.megvii.licensemanager): one SDK's licence, checked and stored by Manager.
package com.megvii.licensemanager;

public interface ILicenseManager {

    /** Stores the licence text the licence server answered; returns the new expiry (0 = none). */
    long setLicense(String license);

    /** Expiry time of the stored licence in seconds, or 0 when there is no valid licence. */
    long checkCachedLicense();
}
