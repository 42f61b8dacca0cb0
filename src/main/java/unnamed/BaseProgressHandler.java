/*
 * Turns progress messages into calls on one of three abstract dispatch methods, which run on the
 * main thread for a callback held only weakly. A sender puts a ProgressModel in obj and sets what
 * to 1, 2 or 3. handleMessage unpacks the current bytes, content length and done flag, then picks
 * progress, start or finish. Subclasses decide what each dispatch does with the callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tools.speedlib.listener.impl.model.ProgressModel;

import java.lang.ref.WeakReference;

/**
 * Delivers ProgressCallback's messages on the main thread: what 1 = progress, 2 = start,
 * 3 = finish, each carrying a ProgressModel. The callback is held weakly.
 */
public abstract class BaseProgressHandler extends Handler {
    private final WeakReference<ProgressCallback> callbackRef;

    public BaseProgressHandler(ProgressCallback callback) {
        // Binding to the main looper makes the dispatch methods run on the UI thread, whichever
        // thread sent the message.
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callback);
    }

    public abstract void dispatchStart(ProgressCallback callback, long current, long total, boolean done);

    public abstract void dispatchProgress(ProgressCallback callback, long current, long total, boolean done);

    public abstract void dispatchFinish(ProgressCallback callback, long current, long total, boolean done);

    @Override
    public void handleMessage(Message msg) {
        // A collected callback or an obj that is not a ProgressModel drops the message; a what
        // other than 1 to 3 matches no case and is dropped too.
        ProgressCallback callback = callbackRef.get();
        if (callback == null || !(msg.obj instanceof ProgressModel)) {
            return;
        }
        ProgressModel model = (ProgressModel) msg.obj;
        switch (msg.what) {
            case 1:
                dispatchProgress(callback, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                break;
            case 2:
                dispatchStart(callback, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                break;
            case 3:
                dispatchFinish(callback, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                break;
        }
    }
}
