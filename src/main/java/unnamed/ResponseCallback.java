/*
 * Gives empty defaults for start, cache hit, error and finish, so subclasses only implement what
 * CacheCallback leaves abstract.
 */
package unnamed;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Base for the callbacks the app writes (string, file ...): every stage but onSuccess and convert
 * is empty by default.
 */
public abstract class ResponseCallback<T> implements CacheCallback<T> {
    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onCacheSuccess(Response<T> response) {
    }

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
