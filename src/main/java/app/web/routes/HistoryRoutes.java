/*
 * Registers the /history/latency GET route and passes this service and the value 2 to its handler;
 * the network info and settings it is built with stay available as public fields.
 */
package app.web.routes;

import android.content.Context;

import com.ericsson.watchdog.model.network.NetworkInfo;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import settings.Settings;

public final class HistoryRoutes extends RestService {
	public final NetworkInfo networkInfo;
	public final Settings repository;

	public HistoryRoutes(NetworkInfo networkInfo, Settings settings) {
		this.networkInfo = networkInfo;
		this.repository = settings;
	}

	public final void registerRoutes(
			final Context context,
			final AsyncHttpServer server) {
		server.get("/history/latency", new androidx.room.c_2(this, 2));
	}
}
