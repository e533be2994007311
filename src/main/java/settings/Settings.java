package settings;

import cache.CacheHandle;

import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

/**
 * Response settings shared by the routes: each route prepares its response before sending JSON.
 */
public final class Settings {
    /**
     * Held for the routes; neither prepare method reads it.
     */
    public final CacheHandle cache;

    public Settings(final CacheHandle cache) {
        this.cache = cache;
    }

    /**
     * Marks the response body as JSON.
     */
    public final void prepare(final AsyncHttpServerResponse response) {
        // set replaces any earlier value, so preparing twice leaves a single Content-Type header.
        response.getHeaders().set("Content-Type", "application/json; charset=utf-8");
    }

    /**
     * Marks the response body as JSON that must not be cached, since the latest metric changes
     * between requests.
     */
    public final void prepareMetrics(final AsyncHttpServerResponse response) {
        prepare(response);
        response.getHeaders().set("Cache-Control", "no-cache");
    }
}
