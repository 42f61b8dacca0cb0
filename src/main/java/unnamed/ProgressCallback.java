/*
 * Throttles raw progress reports into handler messages. The first report sends a start message
 * (what 2), later reports send a progress message (what 1) at most once per second, and a done
 * report always sends a finish message (what 3). ProgressHandler turns these into onStart,
 * onProgress and onFinish calls carrying its stored request key.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tools.speedlib.listener.impl.model.ProgressModel;

public abstract class ProgressCallback implements ProgressListener {
    private boolean started;
    /**
     * Time in milliseconds of the last start or progress message, used for the one-second
     * throttle.
     */
    private long lastUpdate;
    private boolean cancelled;
    private Handler progressHandler;
    private int requestKey;

    public ProgressCallback() {
        started = false;
        lastUpdate = System.currentTimeMillis();
        cancelled = false;

        progressHandler = new ProgressHandler(this, requestKey);
    }
    public boolean isCancelled() {
        return cancelled;
    }


    @Override
    public void onProgressChanged(long current, long total, boolean done) {
        if (isCancelled()) {
            return;
        }
        // The first report resets lastUpdate, so the throttle check below cannot fire on the same
        // call; for example, reports at 0 ms, 400 ms and 1100 ms give a start message, nothing,
        // then one progress message.
        if (!started) {
            started = true;
            lastUpdate = System.currentTimeMillis();
            Message startMsg = Message.obtain();
            startMsg.obj = new ProgressModel(current, total, done);
            startMsg.what = 2;
            progressHandler.sendMessage(startMsg);
        }
        if (System.currentTimeMillis() - lastUpdate >= 1000) {
            lastUpdate = System.currentTimeMillis();
            Message msg = Message.obtain();
            msg.obj = new ProgressModel(current, total, done);
            msg.what = 1;
            progressHandler.sendMessage(msg);
        }

        // The finish message ignores the throttle, so one done report can produce both a progress
        // message and a finish message.
        if (done) {//保证一定最后会回调
            Message finishMsg = Message.obtain();
            finishMsg.obj = new ProgressModel(current, total, done);
            finishMsg.what = 3;
            progressHandler.sendMessage(finishMsg);
        }
    }


    /**
     * Subclasses must implement onProgress; onStart and onFinish below are empty defaults to
     * override as needed.
     */
    public abstract void onProgress(int requestKey, long bytesWritten, long contentLength, boolean done);

    private static class ProgressHandler extends BaseProgressHandler {
        private int requestKey;

        public ProgressHandler(ProgressCallback callback, int requestKey) {
            super(callback);
            this.requestKey = requestKey;
        }

        @Override
        public void dispatchFinish(ProgressCallback callback, long current, long total, boolean done) {
            if (callback != null) {
                callback.onFinish(requestKey, current, total, done);
            }
        }

        @Override
        public void dispatchProgress(ProgressCallback callback, long current, long total, boolean done) {
            if (callback != null) {
                callback.onProgress(requestKey, current, total, done);
            }
        }

        @Override
        public void dispatchStart(ProgressCallback callback, long current, long total, boolean done) {
            if (callback != null) {
                callback.onStart(requestKey, current, total, done);
            }
        }
    }

    public void onStart(int requestKey, long bytesWritten, long contentLength, boolean done) {
    }

    public void onFinish(int requestKey, long bytesWritten, long contentLength, boolean done) {
    }
}
