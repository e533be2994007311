package network;

import android.content.Context;

import app.AppContext;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import com.ericsson.watchdog.model.network.NetworkInfo;
import javax.inject.Provider;

/**
 * Builds a new NetworkInfo from the context, metric cache and database providers; the context
 * field is stored but not read here.
 */
public final class NetworkInfoFactory implements Provider {

    public final AppContext context;
    public final Provider<Context> contextProvider;
    public final Provider<MetricTimeCache> metricTimeCacheProvider;
    public final Provider<Database> databaseProvider;

    /**
     * Keeps providers, not instances, so each get() asks them again and returns a new NetworkInfo.
     */
    public NetworkInfoFactory(AppContext context, Provider<Context> contextProvider,
            Provider<MetricTimeCache> metricTimeCacheProvider, Provider<Database> databaseProvider)
    {
        this.context = context;
        this.contextProvider = contextProvider;
        this.metricTimeCacheProvider = metricTimeCacheProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Raw Provider: callers receive an Object and must cast it to NetworkInfo.
     */
    @Override
    public final Object get() {
        // Constructor argument order must match NetworkInfo: context, metric cache, database.
        return new NetworkInfo(this.contextProvider.get(), this.metricTimeCacheProvider.get(),
                this.databaseProvider.get());
    }
}
