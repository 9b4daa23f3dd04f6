// Stand-in for the Megvii licence manager SDK (com.megvii.licensemanager): the licence server is not reachable, so every licence request is refused.
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches licences for the registered SDKs from Megvii's licence server. No licence server can be
 * reached here, so each request is refused: the registered managers are given no licence and
 * keep reporting 0 from {@link ILicenseManager#checkCachedLicense()}.
 */
public class Manager {

    private static final String TAG = "MegviiLicenseManager";

    private final Context context;
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
        this.context = context;
    }

    public void registerLicenseManager(ILicenseManager manager) {
        if (manager != null && !managers.contains(manager)) managers.add(manager);
    }

    /** @return the licence text received, or null when the request was refused */
    public String takeLicenseFromNetwork(String uuid) {
        Log.w(TAG, context.getPackageName() + " (" + uuid + "): licence request refused, "
                + managers.size() + " SDK(s) stay unlicensed");
        for (ILicenseManager manager : managers) {
            manager.setLicense(null);
        }
        return null;
    }
}
