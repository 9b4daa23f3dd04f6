/*
 * Wraps another stream and reports byte-by-byte progress to a listener as data passes through the
 * single-byte read, which InputStream's default bulk reads also call.
 */
package com.talvarel.qiyunonline.utils;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    public ProgressInputStream(InputStream stream, ProgressListener progressListener,long totalSize) {
        this.stream = stream;
        this.progressListener = progressListener;
        this.totalSize = totalSize;
        // Above 100 bytes the step is one percent of the total: 1000 bytes gives step 10, so after
        // 250 bytes the reported progress is 25.
        if(totalSize>100){
            step = totalSize/100;
        }
    }

    public interface ProgressListener {
        void onProgress(long currentSize, long totalSize,int progress);
    }

    private InputStream stream;
    private ProgressListener progressListener;
    private long totalSize;
    private long currentSize = 0;

    private long step = 1;
    private int progress;

    @Override
    public int read() throws IOException {
        int result = stream.read();
        currentSize++;

        // report progress
        int currentProgress= (int) (currentSize/step);
        if(currentProgress!=progress || currentSize == totalSize) {
            progress = currentProgress;
            progressListener.onProgress(currentSize, totalSize,progress);
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
