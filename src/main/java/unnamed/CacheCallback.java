/*
 * Callback contract for a cached network request, typed by the result T that convert builds from
 * the raw response.
 */
package unnamed;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * What a cached request reports, in order: onStart, then onSuccess / onCacheSuccess / onError,
 * then onFinish. convert turns the raw OkHttp response into the result type.
 */
public interface CacheCallback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convert(okhttp3.Response response) throws Throwable;
}
