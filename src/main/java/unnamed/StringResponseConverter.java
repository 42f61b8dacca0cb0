/*
 * Parses an OkHttp response body to a String, closes the response once parsing returns, and leaves
 * result handling to subclasses.
 */
package unnamed;

import okhttp3.Response;

public abstract class StringResponseConverter extends ResponseCallback<String> {

    private ResponseBodyParser parser = new ResponseBodyParser();

    @Override
    public String convert(Response response) throws Throwable {
        String result = parser.parse(response);
        response.close();
        return result;
    }
}
