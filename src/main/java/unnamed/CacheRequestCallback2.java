package unnamed;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class CacheRequestCallback2<T> extends BaseCacheCallback<T> {


    public CacheRequestCallback2 (Request<T, ? extends Request> request) {
        super(request);
    }

    /**
     * Each path posts its outcome callback and then onFinish in the same runnable, so onFinish
     * always follows the outcome.
     */
    @Override
    public void onSuccess(final Response<T> response) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onError(final Response<T> response) {
        //有缓存,回调onCacheSuccess,否则回调onError
        if (cacheEntity != null) {
            // The first argument true marks this response as served from cache; it reuses the
            // raw call and raw response of the failed request.
            final Response<T> cache = Response.success(true, cacheEntity.getData(), response.getRawCall(), response.getRawResponse());
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheSuccess(cache);
                    callback.onFinish();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(response);
                    callback.onFinish();
                }
            });
        }
    }

    @Override
    public void requestAsync(CacheEntity<T> cacheEntity, CacheCallback<T> callback) {
        this.callback = callback;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
                // If prepareCall throws, onError is sent and executeCall is skipped; onFinish is not
                // called on this path.
                try {
                    prepareCall();
                } catch (Throwable throwable) {
                    final Response<T> error = Response.error(false, rawCall, null, throwable);
                    callback.onError(error);
                    return;
                }
                executeCall();
            }
        });
    }
}
