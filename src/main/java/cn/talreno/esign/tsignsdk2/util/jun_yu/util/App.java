package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * App-wide hooks of the face screens: hardware keys, showing over the lock screen while a screen is
 * in front, and closing every face screen at once.
 */
public class App {

    /**
     * Weak references, so a remembered screen can still be garbage collected after it is
     * destroyed.
     */
    private static final List<WeakReference<Activity>> sScreens = new ArrayList<>();

    /**
     * Swallows the hardware camera and focus keys, which would otherwise start the system camera
     * and take the camera away from the preview.
     */
    public static boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
        int code = event.getKeyCode();
        return code == KeyEvent.KEYCODE_CAMERA || code == KeyEvent.KEYCODE_FOCUS;
    }

    /** Swallows the search key; every other key keeps its normal handling. */
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returning true marks the key as handled.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    /**
     * While a screen is in front (lock true) it shows over the lock screen and is remembered for
     * ExitApp; when it leaves the front (false) the flag is cleared again.
     */
    public static synchronized void setLockScreenAndPattern(Activity activity, boolean lock) {
        if (activity == null) {
            return;
        }
        if (lock) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            // Drops an earlier entry for this activity and any collected ones, so each screen is
            // listed once.
            remove(activity);
            sScreens.add(new WeakReference<>(activity));
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    private static void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = sScreens.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** Finishes every face screen that has been in front and is still open. */
    public static synchronized void ExitApp() {
        // Runs under the class lock, so setLockScreenAndPattern can't change the list while it is
        // walked.
        for (WeakReference<Activity> ref : sScreens) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        // Every entry is dropped, including screens that were already finishing.
        sScreens.clear();
    }
}
