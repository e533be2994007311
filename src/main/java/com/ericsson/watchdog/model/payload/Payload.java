/*
 * Envelope pairing a value with a type tag; the constants name the allowed tag values and the two
 * field names.
 */
package com.ericsson.watchdog.model.payload;

@SuppressWarnings("ALL")
public class Payload<T> {
    public static final String METRIC = "metric";
    public static final String SPEED_TEST_RESULT = "speedTestResult";
    public static final String SPEED_TEST_START = "speedTestStart";
    public static final String SPEED_TEST_STOP = "speedTestStop";
    public static final String SPEED_TEST_ERROR = "speedTestError";
    public static final String PAYLOAD = "payload";
    public static final String TYPE = "type";
    private String type;
    private T payload;

    /**
     * The cast to T is unchecked, so any object is accepted here and the type tag is the only
     * record of what it holds.
     */
    public Payload(Object payload, String payloadType) {
        this.type = payloadType;
        this.payload = (T) payload;
    }
}
