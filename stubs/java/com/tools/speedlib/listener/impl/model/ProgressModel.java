// Stand-in for the speed-test library (com.tools.speedlib, not on Maven Central): one progress
// report of a transfer (bytes so far, total bytes, whether it is done).
package com.tools.speedlib.listener.impl.model;

public class ProgressModel {
    private final long currentBytes;
    private final long contentLength;
    private final boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
