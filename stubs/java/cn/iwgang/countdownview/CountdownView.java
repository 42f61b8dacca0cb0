// Stand-in for the CountdownView library (cn.iwgang.countdownview, not on Maven Central): a view that
// counts down the milliseconds it is started with, shows the time left as HH:MM:SS, reports every
// interval and the end to its listeners, and stops on request.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }

    /**
     * Always this client; OkGo uses the request's own client, else its global one.
     */
    private static final long TICK = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;
    private long lastIntervalRemain;
    private long endTime;
    private long remainTime;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            showTime();
            if (intervalListener != null && interval > 0 && lastIntervalRemain - remainTime >= interval) {
                lastIntervalRemain = remainTime;
                intervalListener.onInterval(CountdownView.this, remainTime);
            }
            if (remainTime == 0) {
                if (endListener != null) endListener.onEnd(CountdownView.this);
                return;
            }
            handler.postDelayed(this, TICK);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTime();
    }

    /** Starts counting down from millis; a running countdown is replaced. */
    public void start(long millis) {
        handler.removeCallbacks(ticker);
        if (millis <= 0) return;
        endTime = SystemClock.elapsedRealtime() + millis;
        remainTime = millis;
        lastIntervalRemain = millis;
        showTime();
        handler.postDelayed(ticker, TICK);
    }

    public void stop() {
        handler.removeCallbacks(ticker);
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        intervalListener = listener;
    }

    private void showTime() {
        // Rounded up, so the last second shows 00:00:01 until it has fully run out.
        long seconds = (remainTime + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
