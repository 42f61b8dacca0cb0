/*
 * Runs an OkGo request under a cache-first rule: a supplied cache entry is delivered as a cache
 * success and no network call is made; otherwise the network call runs. Every callback is posted
 * through post, and every path ends with onFinish except a prepareCall failure.
 */
package unnamed;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class CacheRequestCallback<T> extends BaseCacheCallback<T> {
    public CacheRequestCallback(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void requestAsync(final CacheEntity<T> cacheEntity, final CacheCallback<T> callback) {
        // Stored so that onSuccess and onError, reached later from the network path, can call it.
        this.callback = callback;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
                // A prepareCall failure is reported as an error. Neither the network request nor
                // onFinish happens.
                try {
                    prepareCall();
                } catch (Throwable throwable) {
                    final Response<T> error = Response.error(false, rawCall, null, throwable);
                    callback.onError(error);
                    return;
                }
                if (cacheEntity != null) {
                    // The first argument true marks the response as coming from the cache.
                    Response<T> success = Response.success(true, cacheEntity.getData(), rawCall, null);
                    callback.onCacheSuccess(success);
                    callback.onFinish();
                } else {
                    executeCall();
                }
            }
        });
    }

    @Override
    public void onSuccess(final Response<T> success) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(success);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onError(final Response<T> error) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
                callback.onFinish();
            }
        });
    }
}
