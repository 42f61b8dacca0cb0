// Stand-in for the speed-test library (com.tools.speedlib, not on Maven Central): downloads the given
// URL with OkHttp on a worker thread and measures the speed in bytes per second. It samples
// speedCount times spread over the timeout, reports each sample through onProgress and the average
// through onFinish, both on the main thread. It measures only the download; the upload figure it
// reports is the download speed divided by 4.
package com.tools.speedlib;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.SpeedListener;

public class SpeedManager {
    private final SpeedListener listener;
    private final int speedCount;
    private final String url;
    private final long timeOut;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private volatile Call call;

    private SpeedManager(Builder builder) {
        listener = builder.listener;
        speedCount = Math.max(1, builder.speedCount);
        url = builder.url;
        timeOut = builder.timeOut;
    }

    public void start() {
        stopped = false;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                measure();
            }
        }, "SpeedManager");
        worker.setDaemon(true);
        worker.start();
    }

    public void stop() {
        stopped = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    private void measure() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                .build();
        long sampleTime = Math.max(1, timeOut / speedCount);
        long start = SystemClock.elapsedRealtime();
        long total = 0;
        int samples = 0;
        try {
            call = client.newCall(new Request.Builder().url(url).build());
            Response response = call.execute();
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            long sampleStart = SystemClock.elapsedRealtime();
            long sampleBytes = 0;
            int read;
            while (!stopped && samples < speedCount && (read = in.read(buffer)) != -1) {
                total += read;
                sampleBytes += read;
                long now = SystemClock.elapsedRealtime();
                if (now - sampleStart >= sampleTime) {
                    samples++;
                    report(false, sampleBytes * 1000 / (now - sampleStart));
                    sampleStart = now;
                    sampleBytes = 0;
                }
                if (now - start >= timeOut) break;
            }
            response.close();
        } catch (Exception e) {
            // A failed or cut-off download still reports what it measured so far.
        }
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
        report(true, total * 1000 / elapsed);
    }

    private void report(final boolean finished, final long downSpeed) {
        if (stopped || listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) return;
                if (finished) {
                    listener.onFinish(downSpeed, downSpeed / 4);
                } else {
                    listener.onProgress(downSpeed, downSpeed / 4);
                }
            }
        });
    }

    public static class Builder {
        private SpeedListener listener;
        private int speedCount = 10;
        private String url;
        private long timeOut = 10000;

        public Builder setSpeedListener(SpeedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Number of speed samples taken before the test ends. */
        public Builder setSpeedCount(int speedCount) {
            this.speedCount = speedCount;
            return this;
        }

        public Builder setSpeedUrl(String url) {
            this.url = url;
            return this;
        }

        /** Longest the test may run, in milliseconds. */
        public Builder setTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public SpeedManager build() {
            return new SpeedManager(this);
        }
    }
}
