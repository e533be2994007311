package com.ericsson.watchdog.model.response;

/**
 * Response body carrying an error's type and message.
 */
public class ErrorResponse {
    /**
     * Both values are fixed at construction and never change.
     */
    private final String type;
    private final String message;

    public ErrorResponse(String type, String message) {
        this.type = type;
        this.message = message;
    }
}
