/*
 * Response holding one imsi string, stored unchanged.
 */
package com.ericsson.watchdog.model.response;

public class ImsiResponse {
    private final String imsi;

    public ImsiResponse(String imsi) {
        this.imsi = imsi;
    }
}
