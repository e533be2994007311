/*
 * Holds the cache handle, network info, IMSI source, runtime config manager and settings that
 * SystemInfoHandler reads. Registers six GET routes under /watchdog, each a SystemInfoHandler with
 * its own index.
 */
package app.web.routes;

import android.content.Context;

import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.imsi.Imsi;
import com.ericsson.watchdog.model.network.NetworkInfo;
import com.koushikdutta.async.http.server.AsyncHttpServer;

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
            RuntimeConfigManager configManager,
            Settings settings
    ) {
        this.store = store;
        this.networkInfo = networkInfo;
        this.imsi = imsi;
        this.configManager = configManager;
        repository = settings;
    }

    public final void registerRoutes(
            final Context c,
            final AsyncHttpServer server) {
        // Index 5, network status, has no case of its own in SystemInfoHandler. The code after its
        // switch serves it, and any new index not listed would reach that code too.
        server.get("/watchdog/imsi", new SystemInfoHandler(this, 0));
        server.get("/watchdog/version", new SystemInfoHandler(this, 1));
        server.get("/watchdog/config", new SystemInfoHandler(this, 2));
        server.get("/watchdog/interfaces", new SystemInfoHandler(this, 3));
        server.get("/watchdog/interfaces/active", new SystemInfoHandler(this, 4));
        server.get("/watchdog/network/status", new SystemInfoHandler(this, 5));
    }
}
