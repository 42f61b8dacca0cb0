/*
 * A policy subclass implements requestAsync and calls prepareCall, which stores the request's raw
 * OkHttp call, and then executeCall, which enqueues it. prepareCall must come first because
 * executeCall uses rawCall. executeCall routes every outcome to the subclass's onSuccess or
 * onError, which run on OkHttp's callback thread. callback must be set before the body arrives,
 * because it does the conversion.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import okhttp3.Call;

/**
 * Base of the cache policies (CacheCallbackAdapter, CacheRequestCallback, CacheRequestCallback2):
 * it prepares the request's OkHttp call, runs it, converts the body with the callback and hands
 * the outcome to the policy's onSuccess / onError. Callbacks go to the main thread through post.
 */
public abstract class BaseCacheCallback<T> {
    /**
     * One main-thread handler shared by all policies.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Request<T, ? extends Request> request;
    protected CacheCallback<T> callback;
    protected CacheEntity<T> cacheEntity;
    protected Call rawCall;

    public BaseCacheCallback(Request<T, ? extends Request> request) {
        this.request = request;
    }

    /** The policy: how the cached entity and the network are used. */
    public abstract void requestAsync(CacheEntity<T> cacheEntity, CacheCallback<T> callback);

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Response<T> response);

    /** A policy that handles this response itself (e.g. a 304) returns true. */
    public boolean handleResponse(Call call, okhttp3.Response response) {
        return false;
    }

    protected void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    protected Call prepareCall() throws Throwable {
        rawCall = request.getRawCall();
        return rawCall;
    }

    protected void executeCall() {
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no response, so null is passed in its place.
                onError(Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Checked first, so a policy that takes over the response sees it before the
                // status check.
                if (handleResponse(call, response)) return;
                // Any status outside 200-299 becomes an error carrying the code, for example "HTTP
                // 500".
                if (!response.isSuccessful()) {
                    onError(Response.<T>error(false, call, response, new IOException("HTTP " + response.code())));
                    return;
                }
                try {
                    // Marked as not from cache; a conversion failure is caught below and reported
                    // through onError instead of being thrown on the OkHttp thread.
                    onSuccess(Response.success(false, callback.convert(response), call, response));
                } catch (Throwable e) {
                    onError(Response.<T>error(false, call, response, e));
                }
            }
        });
    }
}
