/*
 * Turns stored network-type text back into a NetworkType constant.
 */
package com.ericsson.watchdog.model.database;

import com.ericsson.watchdog.model.network.NetworkType;

public class Converters {

    /**
     * Matches case-insensitively against each constant's type string; the first match wins, and
     * null or unknown text returns null.
     */
    public static NetworkType parseNetworkType(String networkType) {
        NetworkType netType = null;

        if (networkType != null) {
            for (NetworkType type : NetworkType.values()) {
                if (type.type.equalsIgnoreCase(networkType)) {
                    netType = type;
                    break;
                }
            }
        }

        return netType;
    }
}
