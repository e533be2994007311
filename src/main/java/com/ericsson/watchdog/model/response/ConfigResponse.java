/*
 * Response pairing a string map of base settings with the runtime configuration object; both are
 * stored as passed, with no copy.
 */
package com.ericsson.watchdog.model.response;

import com.ericsson.watchdog.model.config.RuntimeConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigResponse {
    private final Map<String, String> baseConfig;
    private final RuntimeConfig runtimeConfig;

    public ConfigResponse(HashMap<String, String> baseConfig, RuntimeConfig runtimeConfig) {
        this.baseConfig = baseConfig;
        this.runtimeConfig = runtimeConfig;
    }
}
