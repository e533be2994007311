/*
 * Holds the network info and settings that MetricsHandler reads. Registers four GET routes under
 * /metrics, each a MetricsHandler whose index 0 to 3 selects latency, radio, internal device data
 * or speed tests.
 */
package app.web.routes;

import android.content.Context;

import com.ericsson.watchdog.model.network.NetworkInfo;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import settings.Settings;

public final class MetricsRoutes extends RestService {
    public final NetworkInfo networkInfo;
    public final Settings repository;

    public MetricsRoutes(NetworkInfo networkInfo, Settings settings) {
        this.networkInfo = networkInfo;
        repository = settings;
    }

    public final void registerRoutes(
            final Context c,
            final AsyncHttpServer server) {
        // The index passed here must match the switch cases in MetricsHandler.
        server.get("/metrics/latency", new MetricsHandler(this, 0));
        server.get("/metrics/radio", new MetricsHandler(this, 1));
        server.get("/metrics/internal", new MetricsHandler(this, 2));
        server.get("/metrics/speed-test", new MetricsHandler(this, 3));
    }
}
