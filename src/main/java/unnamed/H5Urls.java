package unnamed;

import com.garrilix.net.HttpClient;

/**
 * Addresses of the app's H5 pages, on the configured server.
 */
public class H5Urls {
    /** The shop page; the shop token is appended. */
    public static String shopUrl = HttpClient.getBaseUrl() + "shop/index.html?token=";
}
