/*
 * Response wrapping a single version string, stored as given.
 */
package com.ericsson.watchdog.model.response;

public class VersionResponse {
    private final String version;

    public VersionResponse(String version) {
        this.version = version;
    }
}
