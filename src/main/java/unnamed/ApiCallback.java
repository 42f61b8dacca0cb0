/*
 * Callback contract for an API call: onSuccess receives the response as a string, and onError
 * receives an error code and a message.
 */
package unnamed;

public interface ApiCallback {
    void onSuccess(String response);

    void onError(int errCode, String errMsg);
}
