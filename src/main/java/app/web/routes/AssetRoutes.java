package app.web.routes;

import android.content.Context;
import android.content.res.AssetManager;

public final class AssetRoutes extends RestService {
    public final void registerRoutes(
            final Context c,
            final http.Router server) {
        AssetManager am = c.getAssets();
        server.addRoute("/.*", new androidx.room.e_2(this, am, 2));
    }
}
