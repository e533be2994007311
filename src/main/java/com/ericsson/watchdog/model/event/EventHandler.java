/*
 * Writes errors, setting changes and updates to the logger and, when the VM name contains
 * "Dalvik", also stores each as a timestamped Event through the database's event DAO. The Dalvik
 * check runs once in the constructor and is shared by all three log methods, while queryEvents
 * reads stored events back.
 */
package com.ericsson.watchdog.model.event;

import com.ericsson.watchdog.model.database.Database;

import java.util.Date;
import java.util.List;

import logging.Logger;

public class EventHandler {

    private final Database database;
    private final Boolean runningOnAndroid;

    public EventHandler(Database database) {
        this.database = database;
        // contains is called straight on the property value, so a missing java.vm.name property
        // makes this throw NullPointerException.
        this.runningOnAndroid = System.getProperty("java.vm.name").contains("Dalvik");
    }

    /**
     * Delegates directly to the event DAO; paging and type filtering are whatever that query does
     * with maxEvents and firstEvent.
     */
    public final List<Event> queryEvents(List<String> eventTypes, Integer maxEvents, Integer firstEvent) {
        return this.database.getAppDatabase().getEventDao().findByTypes(eventTypes, maxEvents, firstEvent);
    }

    public final void logError(String className, String error) {
        Logger.log("EventHandler", className + " " + error);
        if (this.runningOnAndroid) {
            // Title is the class name and content the error text, timestamped with the current
            // epoch milliseconds.
            Event event = new Event(new Date().getTime(), Event.Type.ERROR, className, error);
            this.database.getAppDatabase().getEventDao().insert(event);
        }
    }

    public final void logSettingUpdate(String data) {
        Logger.log("EventHandler", "Setting updated " + data);
        if (this.runningOnAndroid) {
            Event event = new Event(new Date().getTime(), Event.Type.SETTING, "Setting updated", data);
            this.database.getAppDatabase().getEventDao().insert(event);
        }
    }

    public final void logUpdate(String data) {
        Logger.log("EventHandler", "Update " + data);
        if (this.runningOnAndroid) {
            Event event = new Event(new Date().getTime(), Event.Type.UPDATE, "Update", data);
            this.database.getAppDatabase().getEventDao().insert(event);
        }
    }
}
