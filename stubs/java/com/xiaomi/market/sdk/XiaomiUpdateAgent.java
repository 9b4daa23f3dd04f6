// Stand-in for the Xiaomi app store update agent (com.xiaomi.market.sdk): the store service is not reachable, so the check finds no update.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Asks the Xiaomi app store whether a newer version of the app exists. The store is a device
 * service that is not present here, so a check ends at once with "no update" and shows nothing.
 */
public class XiaomiUpdateAgent {

    private static final String TAG = "XiaomiUpdateAgent";

    public static void update(Context context) {
        // Only logs; Xiaomi's agent queries the store.
        Log.i(TAG, "update check for " + context.getPackageName() + ": store service not available, no update");
    }
}
