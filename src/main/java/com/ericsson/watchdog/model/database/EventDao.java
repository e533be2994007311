package com.ericsson.watchdog.model.database;

import com.ericsson.watchdog.model.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Event data access object.
 */
public interface EventDao {

    /**
     * Inserts all the given events in one transaction. A duplicate id aborts the insert, and the
     * whole batch rolls back.
     */
    void insert(Event... events);

    /**
     * Retrieve the events with certain types, newest first, starting at a specific index.
     *
     * @param filters The filters, which consist of the event types.
     * @param end The maximum number of events to return.
     * @param start The index of the first event to return.
     * @return An ArrayList containing the events.
     */
    ArrayList<Event> findByTypes(List<String> filters, Integer end, Integer start);
}
