// Stand-in for the JunYu face SDK native calls (com.junyufr.szt.util): plain Java, no face model; a well-formed grey frame passes the check.
package com.junyufr.szt.util;

/**
 * Entry to JunYu's native selfie checker. The native library and its face model are not available,
 * so this plain version only checks that the grey frame is well formed (a buffer of at least
 * width x height bytes): such a frame passes (0), anything else is an error (-1). The face
 * specific results 1-8 (size, pose, position, several faces, no face, dusky, side light) are
 * never produced. The last selfie JPEG handed over is kept.
 */
public class InvokeSoLib {

    public static final int RESULT_PASS = 0;
    public static final int RESULT_ERROR = -1;

    private static final InvokeSoLib INSTANCE = new InvokeSoLib();

    private boolean initialised;
    private byte[] selfPhotoJpg;

    private InvokeSoLib() {
    }

    public static InvokeSoLib getInstance() {
        return INSTANCE;
    }

    public synchronized void Init() {
        initialised = true;
    }

    public synchronized boolean IsInit() {
        return initialised;
    }

    /**
     * @param grey   one byte of brightness per pixel, row by row
     * @param width  frame width in pixels
     * @param height frame height in pixels
     * @return 0 when the frame passes, a negative value for a malformed frame
     */
    public int checkSelfPhotoGrayBuffer(byte[] grey, int width, int height) {
        if (grey == null || width <= 0 || height <= 0 || grey.length < (long) width * height) {
            return RESULT_ERROR;
        }
        return RESULT_PASS;
    }

    public synchronized void setSelfPhotoJpgBuffer(byte[] jpg) {
        selfPhotoJpg = jpg != null ? jpg.clone() : null;
    }
}
