/*
 * Provider whose get() builds a new object on each call, with the kind fixed at construction
 * choosing the type: 0 gives a MetricTimeCache and 1 gives a MetricHelper.
 */
package app.provider;

import app.AppContext;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import javax.inject.Provider;
import metrics.MetricHelper;
import app.web.routes.AssetRoutes;

public final class MetricServiceFactory implements Provider {

    // selects which instance this provider creates
    public final int kind;
    public final AppContext context;

    public MetricServiceFactory(AppContext context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        return switch (this.kind) {
            case 0 -> new MetricTimeCache();
            case 1 -> new MetricHelper();
            // Any other kind, negatives included, falls here, so get() never returns null.
            default -> new AssetRoutes();
        };
    }
}
