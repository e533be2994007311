/*
 * Declares no methods; it names a type that classes can implement.
 */
package com.ericsson.watchdog.model.config;

public interface RuntimeConfigUpdateCallback {
}
