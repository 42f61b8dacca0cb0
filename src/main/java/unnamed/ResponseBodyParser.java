/*
 * Turns an OkHttp Response into its body text, or null when body() is null; IO errors while
 * reading pass to the caller.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads an OkHttp response body as a string; null when the response has no body.
 */
public class ResponseBodyParser {

    public String parse(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
