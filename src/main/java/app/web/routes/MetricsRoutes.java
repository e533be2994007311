package app.web.routes;

import android.content.Context;

import com.ericsson.watchdog.model.network.NetworkInfo;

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
            final http.Router server) {
        server.addRoute("/metrics/latency", new MetricsHandler(this, 0));
        server.addRoute("/metrics/radio", new MetricsHandler(this, 1));
        server.addRoute("/metrics/internal", new MetricsHandler(this, 2));
        server.addRoute("/metrics/speed-test", new MetricsHandler(this, 3));
    }
}
