package app.web.routes;

import android.content.Context;

import com.ericsson.watchdog.model.event.EventHandler;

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
            final http.Router server) {
        server.addRoute("/watchdog/events", new EventRouteHandler(this, 0));
        server.addRoute("/watchdog/events/types", new EventRouteHandler(this, 1));
    }
}
