/*
 * Provider that builds a new SystemRoutes on each get() call from five injected providers. Each
 * provider is asked for one value in turn, and the results are passed by position to the
 * SystemRoutes constructor.
 */
package app.provider;

import app.AppContext;
import cache.CacheHandle;
import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.imsi.Imsi;
import com.ericsson.watchdog.model.network.NetworkInfo;
import javax.inject.Provider;
import app.web.routes.SystemRoutes;
import settings.Settings;

public final class WatchdogSessionFactory implements Provider {

    public final AppContext context;
    /**
     * The providers are only called inside get() and not at construction, so each get() uses
     * whatever instance each provider hands back at that moment.
     */
    public final Provider<CacheHandle> cacheProvider;
    public final Provider<NetworkInfo> networkInfoProvider;
    public final Provider<Imsi> imsiProvider;
    public final Provider<RuntimeConfigManager> runtimeConfigProvider;
    public final Provider<Settings> settingsProvider;

    public WatchdogSessionFactory(AppContext context, Provider<CacheHandle> cacheProvider,
            Provider<NetworkInfo> networkInfoProvider, Provider<Imsi> imsiProvider,
            Provider<RuntimeConfigManager> runtimeConfigProvider, Provider<Settings> settingsProvider)
    {
        this.context = context;
        this.cacheProvider = cacheProvider;
        this.networkInfoProvider = networkInfoProvider;
        this.imsiProvider = imsiProvider;
        this.runtimeConfigProvider = runtimeConfigProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // Values are fetched in constructor-argument order. If a provider throws, get() stops
        // before SystemRoutes is built.
        CacheHandle cacheHandle = this.cacheProvider.get();
        NetworkInfo networkInfo = this.networkInfoProvider.get();
        Imsi imsi = this.imsiProvider.get();
        RuntimeConfigManager runtimeConfig = this.runtimeConfigProvider.get();
        Settings settings = this.settingsProvider.get();

        // Arguments are positional, so any reordering here must match the SystemRoutes
        // constructor.
        return new SystemRoutes(cacheHandle, networkInfo, imsi, runtimeConfig, settings);
    }
}
