/*
 * Response wrapping a list of events, stored as the same list the caller passes.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.event.Event;

import java.util.List;

public class EventResponse {
    private final List<Event> events;

    public EventResponse(List<Event> events) {
        this.events = events;
    }
}
