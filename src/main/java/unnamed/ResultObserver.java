/*
 * Callbacks for an asynchronous result's subscription, completion and failure.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface ResultObserver<T> {

    void onComplete();

    void onError(Throwable t);

    void onSubscribe(Disposable d);

}
