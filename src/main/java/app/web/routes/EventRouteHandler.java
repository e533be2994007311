/*
 * Serves the two event routes of a WatchdogEventRoutes owner, and type chooses the route. Type 0
 * reads the first_event, events and types query parameters and returns the matching events from
 * the owner's event handler. Any other type lists every Event.Type value mapped through
 * ValueMapper. Both paths call the owner's repository prepare step before building the body, and
 * send the reply inside a try block that hands exceptions to the owner's handleError.
 */
package app.web.routes;

import com.ericsson.watchdog.model.event.Event;
import com.ericsson.watchdog.model.response.EventResponse;
import com.ericsson.watchdog.model.response.EventTypeResponse;
import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.metrics.ValueMapper;

public final class EventRouteHandler implements HttpServerRequestCallback {
    public final WatchdogEventRoutes owner;
    public final int type;

    public EventRouteHandler(WatchdogEventRoutes routes, int i) {
        type = i;
        owner = routes;
    }

    // The type picks which of the owner's routes this handler serves.
    @Override
    public final void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        int i = type;
        WatchdogEventRoutes owner = this.owner;

        // Every type except 0, including 1 as registered, lands in the default branch.
        switch (i) {
            default:
                {
                    owner.repository.prepare(response);

                    try {
                        List eventTypes = (List) Arrays.stream(Event.Type.values())
                                .map(new ValueMapper(3))
                                .collect(Collectors.toList());
                        response.send(owner.gson.toJson(new EventTypeResponse(eventTypes)));
                    } catch (Exception e) {
                        owner.handleError(response, e);
                    }
                    return;
                }
            case 0:
                {
                    owner.repository.prepare(response);

                    try {
                        Multimap params = request.getQuery();
                        // The checks run in the order first_event, events, types, so only the
                        // first missing or malformed parameter is reported.
                        if (!params.containsKey("first_event")) {
                            throw new InvalidParameterException("first_event parameter is required");
                        } else {
                            Integer firstEventId;
                            try {
                                // A non-numeric value such as first_event=abc becomes an
                                // InvalidParameterException, which the outer catch turns into a
                                // 500 reply that names that exception.
                                firstEventId = Integer.parseInt(params.getString("first_event"));
                            } catch (NumberFormatException e) {
                                throw new InvalidParameterException("first_event parameter must be a number");
                            }
                            if (!params.containsKey("events")) {
                                throw new InvalidParameterException("events parameter is required");
                            } else {
                                Integer maxEvents;
                                try {
                                    maxEvents = Integer.parseInt(params.getString("events"));
                                } catch (NumberFormatException e) {
                                    throw new InvalidParameterException("events parameter must be a number");
                                }

                                if (!params.containsKey("types")) {
                                    throw new InvalidParameterException("types parameter is required");
                                } else {
                                    // The value is split on commas with any whitespace around
                                    // them, so types=a , b,c gives [a, b, c]; no type name is
                                    // checked here.
                                    List<String> eventTypes = Arrays.asList((params.getString("types")).split("\\s*,\\s*"));
                                    // The arguments go in the order types, event count, first
                                    // event id, which differs from the order in which the
                                    // parameters are read.
                                    List<Event> events = owner.handler.queryEvents(eventTypes, maxEvents, firstEventId);
                                    response.send(owner.gson.toJson(new EventResponse(events)));
                                }
                            }
                        }
                    } catch (Exception e) {
                        owner.handleError(response, e);
                    }

                    return;
                }
        }
    }
}
