/*
 * Declares a view callback for a result or error message, each tagged with an int action code.
 */
package unnamed;

public interface MineView<T> {

    void onSuccess(T data, int action);

    void onError(String msg, int action);

}
