/*
 * Holds the settings and event handler that EventRouteHandler reads, and registers the event query
 * route at type 0 and the event type list at type 1.
 */
package app.web.routes;

import android.content.Context;

import com.ericsson.watchdog.model.event.EventHandler;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import settings.Settings;

public final class WatchdogEventRoutes extends RestService {
    public final Settings repository;
    public final EventHandler handler;

    public WatchdogEventRoutes(Settings settings, EventHandler eventHandler) {
        repository = settings;
        handler = eventHandler;
    }

    public final void registerRoutes(
            final Context context,
            final AsyncHttpServer server) {
        server.get("/watchdog/events", new EventRouteHandler(this, 0));
        // Type 1 has no case of its own; the handler's default branch serves it.
        server.get("/watchdog/events/types", new EventRouteHandler(this, 1));
    }
}
