package cn.talreno.esign.tsignsdk2.view.Activity.Face.junYu;

/**
 * Guards buttons against double taps, with the same one-second window as
 * BaseActivity2.isDoubleClick.
 */
public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Static, so it is shared by every button in the process: a tap on one button within a second
     * of another is also rejected.
     */
    private static long lastClickTime;

    /**
     * True when the previous accepted click was less than a second ago; otherwise the click is
     * accepted and its time kept.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Rejected taps do not move lastClickTime. Tapping every 0.5 s accepts the taps at 0,
        // 1000, 2000 ms and so on.
        if (time - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
