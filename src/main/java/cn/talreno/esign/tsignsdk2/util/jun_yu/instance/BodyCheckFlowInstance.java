package cn.talreno.esign.tsignsdk2.util.jun_yu.instance;

import android.hardware.Camera;

/**
 * Liveness flow fed with preview frames: it compares the brightness of each NV21 frame with the
 * previous one and counts the frames in which the person moved. The flow is passed once enough
 * moving frames were seen.
 */
public class BodyCheckFlowInstance {

    private static BodyCheckFlowInstance mInstance = null;

    /** Mean brightness change (0-255) from which a frame counts as moving. */
    private static final int MOTION_THRESHOLD = 8;
    /** Moving frames needed to pass. */
    private static final int MOVES_TO_PASS = 3;

    private byte[] mLastLuma;
    private int mMoves;
    private int mFrames;

    /**
     * Null before the first start and after stop.
     */
    public static BodyCheckFlowInstance getInstance() {
        return mInstance;
    }

    /** Starts a new flow, dropping the state of a previous one. */
    public static synchronized BodyCheckFlowInstance start() {
        mInstance = new BodyCheckFlowInstance();
        return mInstance;
    }

    public static synchronized void stop() {
        mInstance = null;
    }

    /** Takes one NV21 preview frame; returns true while the frame was usable. */
    public synchronized boolean PutImgFrame(byte[] data, Camera.Size previewSize) {
        if (data == null || previewSize == null) {
            return false;
        }
        // NV21 begins with a width*height plane of brightness bytes; only that plane is read.
        int lumaSize = previewSize.width * previewSize.height;
        if (data.length < lumaSize || lumaSize == 0) {
            return false;
        }
        mFrames++;
        // The first frame, and the first frame after a preview size change, only store the
        // reference brightness and count no move.
        if (mLastLuma != null && mLastLuma.length == lumaSize) {
            long diff = 0;
            // Every 16th pixel is enough to see a head move.
            for (int i = 0; i < lumaSize; i += 16) {
                diff += Math.abs((data[i] & 0xff) - (mLastLuma[i] & 0xff));
            }
            // Number of sampled pixels, rounded up. Example: 640x480 = 307200 pixels gives 19200
            // samples.
            long samples = (lumaSize + 15) / 16;
            // Example: a summed difference of 192000 over 19200 samples is 10, which reaches 8 and
            // counts as a move.
            if (diff / samples >= MOTION_THRESHOLD) {
                mMoves++;
            }
        } else {
            mLastLuma = new byte[lumaSize];
        }
        System.arraycopy(data, 0, mLastLuma, 0, lumaSize);
        return true;
    }

    public synchronized boolean isPassed() {
        return mMoves >= MOVES_TO_PASS;
    }

    public synchronized int getFrameCount() {
        return mFrames;
    }
}
