/*
 * Joins a Retrofit response callback and an RxJava disposable into one type.
 */
package unnamed;

public interface DisposableCallback<T> extends retrofit2.Callback<T>, io.reactivex.disposables.Disposable {
}
