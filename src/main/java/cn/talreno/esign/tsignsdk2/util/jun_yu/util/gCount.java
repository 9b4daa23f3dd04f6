package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

import cn.talreno.network.util.MyLog1;

/**
 * Debug counters of camera frames: frames handed over by the camera and frames the self-check
 * dropped because it was still busy. Every 100 frames the totals are logged.
 */
public class gCount {

    /**
     * These live for the whole process; nothing resets them.
     */
    private static long cameraFrames;
    private static long droppedFrames;

    public static synchronized void IDECameraFrameCount() {
        cameraFrames++;
        // Logs at 100, 200 and so on. The dropped count is the running total, not the count per
        // 100 frames.
        if (cameraFrames % 100 == 0) {
            MyLog1.d("gCount", "camera frames " + cameraFrames + ", dropped " + droppedFrames);
        }
    }

    public static synchronized void IDEDropFrameCount() {
        droppedFrames++;
    }

    public static synchronized long getCameraFrameCount() {
        return cameraFrames;
    }

    public static synchronized long getDropFrameCount() {
        return droppedFrames;
    }
}
