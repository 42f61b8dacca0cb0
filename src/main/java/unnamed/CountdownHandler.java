/*
 * Forwards every message it receives on the main thread to a callback held weakly. Once that
 * callback has been collected, messages still in the queue are dropped without effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that passes its messages to a callback it holds weakly, so a pending
 * message does not keep a finished screen alive.
 */
public class CountdownHandler extends Handler {
    private final WeakReference<CountdownCallback> callback;

    public CountdownHandler(CountdownCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        CountdownCallback cb = callback.get();
        if (cb != null) cb.handleMsg(msg);
    }

    public interface CountdownCallback {
        void handleMsg(Message msg);
    }
}
