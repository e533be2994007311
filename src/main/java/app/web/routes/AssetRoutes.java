/*
 * Registers one GET handler that matches every path, built from this service, the context's asset
 * manager and the value 2.
 */
package app.web.routes;

import android.content.Context;
import android.content.res.AssetManager;

import com.koushikdutta.async.http.server.AsyncHttpServer;

public final class AssetRoutes extends RestService {
    public final void registerRoutes(
            final Context c,
            final AsyncHttpServer server) {
        AssetManager am = c.getAssets();
        server.get("/.*", new androidx.room.e_2(this, am, 2));
    }
}
