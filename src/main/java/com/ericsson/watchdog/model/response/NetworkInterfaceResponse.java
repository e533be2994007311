/*
 * Response wrapping an interface-name-to-addresses map, such as the one
 * getNetworkInterfaceAddresses builds, stored as passed.
 */
package com.ericsson.watchdog.model.response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkInterfaceResponse {
    private final Map<String, List<String>> interfaces;

    public NetworkInterfaceResponse(HashMap<String, List<String>> interfaces) {
        this.interfaces = interfaces;
    }
}
