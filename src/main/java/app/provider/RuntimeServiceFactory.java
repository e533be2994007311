/*
 * Builds, according to kind, one of three route handlers or the RuntimeConfigManager from two
 * providers, and each call makes a new instance. The meaning of first and second depends on the
 * kind: for kind 0 first yields Settings, for kinds 1 and 2 it yields NetworkInfo, and for the
 * rest it yields CacheHandle. Wiring the wrong provider gives a ClassCastException on get().
 */
package app.provider;

import app.AppContext;
import app.web.routes.HistoryRoutes;
import app.web.routes.MetricsRoutes;
import app.web.routes.WatchdogEventRoutes;
import cache.CacheHandle;
import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.event.EventHandler;
import com.ericsson.watchdog.model.network.NetworkInfo;
import javax.inject.Provider;
import settings.Settings;

public final class RuntimeServiceFactory implements Provider {

    // selects which instance this provider creates
    public final int kind;
    public final AppContext context;
    public final Provider first;
    public final Provider second;

    public RuntimeServiceFactory(AppContext context, Provider first, Provider second, int kind) {
        this.kind = kind;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        return switch (this.kind) {
            case 0 -> new WatchdogEventRoutes((Settings) this.first.get(), (EventHandler) this.second.get());
            case 1 -> new HistoryRoutes((NetworkInfo) this.first.get(), (Settings) this.second.get());
            case 2 -> new MetricsRoutes((NetworkInfo) this.first.get(), (Settings) this.second.get());
            // Every kind other than 0 to 2 builds a RuntimeConfigManager here.
            default -> new RuntimeConfigManager((CacheHandle) this.first.get(), (EventHandler) this.second.get());
        };
    }
}
