package app.web.routes;

import android.content.Context;

import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.imsi.Imsi;
import com.ericsson.watchdog.model.network.NetworkInfo;

import cache.CacheHandle;
import settings.Settings;

public final class SystemRoutes extends RestService {
    public final CacheHandle store;
    public final NetworkInfo networkInfo;
    public final Imsi imsi;
    public final RuntimeConfigManager configManager;
    public final Settings repository;

    public SystemRoutes(
            CacheHandle store,
            NetworkInfo networkInfo,
            Imsi imsi,
            RuntimeConfigManager configManagerProvider,
            Settings settings
    ) {
        this.store = store;
        this.networkInfo = networkInfo;
        this.imsi = imsi;
        configManager = configManagerProvider;
        repository = settings;
    }

    public final void registerRoutes(
            final Context c,
            final http.Router server) {
        server.addRoute("/watchdog/imsi", new SystemInfoHandler(this, 0));
        server.addRoute("/watchdog/version", new SystemInfoHandler(this, 1));
        server.addRoute("/watchdog/config", new SystemInfoHandler(this, 2));
        server.addRoute("/watchdog/interfaces", new SystemInfoHandler(this, 3));
        server.addRoute("/watchdog/interfaces/active", new SystemInfoHandler(this, 4));
        server.addRoute("/watchdog/network/status", new SystemInfoHandler(this, 5));
    }
}
