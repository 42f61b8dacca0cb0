/*
 * Bridges an OkGo request to a CacheCallback. requestAsync stores the callback, then in a posted
 * task calls onStart, prepares the call and executes it. Success, error and 304 outcomes are each
 * posted as a callback method followed by onFinish. A 304 reply is answered from the cached entity
 * if one exists, and is otherwise reported as an error.
 */
package unnamed;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.exception.CacheException;
import com.lzy.okgo.request.base.Request;

import okhttp3.Call;
import okhttp3.Response;

public class CacheCallbackAdapter<T> extends BaseCacheCallback<T> {

    public CacheCallbackAdapter(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void onSuccess(final com.lzy.okgo.model.Response<T> response) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
                callback.onFinish();
            }
        });
    }

    @Override
    public boolean handleResponse(Call call, okhttp3.Response response) {
        // Any status other than 304 returns false so the caller handles the response normally;
        // returning true means this method has already delivered the outcome.
        if (response.code() != 304) return false;
        if (cacheEntity == null) {
            //服务器返回304，但本地没有缓存可用
            final com.lzy.okgo.model.Response<T> cacheResponse = com.lzy.okgo.model.Response.error(true, call, response, CacheException.NON_AND_304(request.getCacheKey()));
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(cacheResponse);
                    callback.onFinish();
                }
            });
        } else {
            // With a cache entry, the 304 means the cached data is reused, so it is delivered
            // through onCacheSuccess rather than onSuccess.
            final com.lzy.okgo.model.Response<T> cacheResponse = com.lzy.okgo.model.Response.success(true, cacheEntity.getData(), call, response);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheSuccess(cacheResponse);
                    callback.onFinish();
                }
            });
        }
        return true;
    }

    @Override
    public void onError(final com.lzy.okgo.model.Response<T> response) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }

    @Override
    public void requestAsync(CacheEntity<T> cacheEntity, final CacheCallback<T> callback) {
        this.callback = callback;
        post(new Runnable() {
            @Override
            public void run() {

                CacheCallbackAdapter.this.callback.onStart(request);

                // If preparing the call throws, onError is called and the task returns before
                // executeCall; onFinish is not called on this path.
                try {
                    prepareCall();
                } catch (Throwable throwable) {
                    com.lzy.okgo.model.Response<T> error = com.lzy.okgo.model.Response.error(false, rawCall, null, throwable);
                    //网络请求异常回调
                    CacheCallbackAdapter.this.callback.onError(error);
                    return;
                }

                executeCall();
            }
        });
    }
}
