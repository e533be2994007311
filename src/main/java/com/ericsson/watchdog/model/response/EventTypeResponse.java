/*
 * Response wrapping a list of event type names, stored as passed.
 */
package com.ericsson.watchdog.model.response;

import java.util.List;

public class EventTypeResponse {
    private final List<String> eventTypes;

    public EventTypeResponse(List<String> eventTypes) {
        this.eventTypes = eventTypes;
    }
}
