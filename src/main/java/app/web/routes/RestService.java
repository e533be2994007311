/*
 * Base for the route services, adding one error reply on top of the Gson instance from GsonBase.
 */
package app.web.routes;

import com.ericsson.watchdog.model.response.ErrorResponse;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import app.json.GsonBase;
import logging.Logger;

public abstract class RestService extends GsonBase {
    public final void handleError(final AsyncHttpServerResponse response, final Exception e) {
        // The log line uses the full class name, for example java.lang.NumberFormatException :
        // msg. The JSON body, sent with status 500, carries only the simple name
        // NumberFormatException and the message.
        String msg = e.getClass().getCanonicalName() + " : " + e.getMessage();
        Logger.log("AbstractRestService", msg);
        AsyncHttpServerResponse response1 = response;
        response1.code(500);
        ErrorResponse errorBody = new ErrorResponse(e.getClass().getSimpleName(), e.getMessage());
        response1.send(gson.toJson(errorBody));
    }
}
