/*
 * Two transport kinds that a SpeedTestResult can record.
 */
package com.ericsson.watchdog.model.result;

public enum PacketType {
    tcp, udp
}
