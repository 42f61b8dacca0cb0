// Stand-in for OkGo's request base (com.lzy.okgo, not on Maven Central): a URL, the key its response
// is cached under (the URL unless set), and the OkHttp call that fetches it.
package com.lzy.okgo.request.base;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected final String url;
    protected String cacheKey;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    /** The OkHttp request a subclass sends (GET, POST ...). */
    public abstract okhttp3.Request generateRequest();

    public Call getRawCall() {
        return CLIENT.newCall(generateRequest());
    }
}
