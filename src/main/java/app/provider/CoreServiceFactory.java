/*
 * Builds one of five services, chosen by kind, from the single object that its dependency provider
 * yields. The dependency must yield the type that the chosen kind casts to, or get() throws
 * ClassCastException. Each call builds a new instance, and get() reads only kind and dependency.
 */
package app.provider;

import android.content.Context;

import app.AppContext;
import cache.CacheHandle;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.event.EventHandler;
import com.ericsson.watchdog.model.imsi.Imsi;
import javax.inject.Provider;
import settings.Settings;

public final class CoreServiceFactory implements Provider {

    // selects which instance this provider creates
    public final int kind;
    public final AppContext context;
    public final Provider dependency;

    public CoreServiceFactory(AppContext context, Provider dependency, int kind) {
        this.kind = kind;
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        // Kinds 0, 3 and 4 take the Context, 1 the Database and 2 the CacheHandle.
        return switch (this.kind) {
            case 0 -> new Database((Context) this.dependency.get());
            case 1 -> new EventHandler((Database) this.dependency.get());
            case 2 -> new Settings((CacheHandle) this.dependency.get());
            case 3 -> new Imsi((Context) this.dependency.get());
            // Any kind other than 0 to 3 lands here, not just 4, so an out-of-range kind such as 7
            // quietly builds a CacheHandle.
            default -> new CacheHandle((Context) this.dependency.get());
        };
    }
}
