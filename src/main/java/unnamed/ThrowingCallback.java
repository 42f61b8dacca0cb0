/*
 * Declares a single-method consumer whose accept may throw any checked exception.
 */
package unnamed;

/**
 * 允许业务回调抛出异常的简易消费者接口。
 */
public interface ThrowingCallback<T> {
    void accept(T response) throws Exception;
}
