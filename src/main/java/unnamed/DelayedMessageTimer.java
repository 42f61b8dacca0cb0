package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DelayedMessageTimer {
    private static Map<TimerKey, Timer> timers = new HashMap<>();

    /**
     * Each call starts a new Timer with its own thread, which ends once the message is sent. Delay
     * is in milliseconds, and the message is sent to handler from that thread. A message still
     * pending for the same handler and code is cancelled first.
     */
    public static void schedule(final Handler handler, final int what, long delay) {
        cancel(handler, what);

        final Timer timer = new Timer();
        final TimerKey timerKey = new TimerKey(handler, what);
        synchronized (timers) {
            timers.put(timerKey, timer);
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(what);
                }
                timer.cancel();
                synchronized (timers) {
                    if (timers.get(timerKey) == timer) {
                        timers.remove(timerKey);
                    }
                }
            }
        }, delay);
    }

    /**
     * A null handler cancels nothing.
     */
    public static void cancel(Handler handler, int what) {
        if (handler != null) {
            TimerKey timerKey = new TimerKey(handler, what);

            synchronized (timers) {
                Timer timer = timers.get(timerKey);
                if (timer != null) {
                    timer.cancel();
                }

                timers.remove(timerKey);
            }
        }
    }

    /**
     * Keys compare the handler by identity, matching identityHashCode. For what 3 the hash is
     * identityHashCode(handler) * 31 + 3.
     */
    static class TimerKey {
        private final Handler handler;
        private final int what;

        public TimerKey(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        // 同一Handler与消息编号视为同一个key
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TimerKey)) {
                return false;
            }
            TimerKey other = (TimerKey) o;
            return handler == other.handler && what == other.what;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(handler) * 31 + what;
        }
    }
}
