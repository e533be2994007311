/*
 * Response wrapping a single string naming the active network interface.
 */
package com.ericsson.watchdog.model.response;

public class ActiveNetworkInterfaceResponse {
    private final String activeInterface;

    public ActiveNetworkInterfaceResponse(String activeInterface) {
        this.activeInterface = activeInterface;
    }
}
