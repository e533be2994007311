package app.web.routes;

import androidx.fragment.app.z_2;

import app.json.GsonBase;
import logging.Logger;

public abstract class RestService extends GsonBase {
    public final void handleError(final http.Response response, final Exception e) {
        String msg = e.getClass().getCanonicalName() + " : " + e.getMessage();
        Logger.log("AbstractRestService", msg);
        http.ServerResponse response1 = (http.ServerResponse)response;
        response1.status = 500;
        z_2 errorBody = new z_2(e);
        response1.send(gson.toJson(errorBody));
    }
}
