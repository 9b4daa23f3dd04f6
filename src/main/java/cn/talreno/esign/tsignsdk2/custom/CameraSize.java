package cn.talreno.esign.tsignsdk2.custom;

/**
 * Size of the selfie camera box on the signing screen, in dp.
 */
public class CameraSize {

    /**
     * Both start at 0 until a setter is called; nothing here checks the range.
     */
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
