/*
 * A timestamped log record with a type, title and body; the nested enum gives each kind the
 * lowercase label that getType returns.
 */
package com.ericsson.watchdog.model.event;

public class Event {

    /**
     * The constructor never assigns this, so it stays null until something else sets it.
     */
    public Integer id;
    public Long timestamp;
    public Type eventType;
    public String title;
    public String content;

    public Event(Long timestamp, Type eventType, String title, String content) {
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.title = title;
        this.content = content;
    }

    public enum Type {
        ERROR("error"), UPDATE("update"), SETTING("setting"), NETWORK_STATUS_CHANGE("network"), METRIC("metric");

        private String type;

        Type(String type) {
            this.type = type;
        }

        public final String getType() {
            return type;
        }
    }

}
