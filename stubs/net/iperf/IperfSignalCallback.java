/*
 * Stand-in for the report callback of the iperf library the app was built against (not available
 * here): Iperf calls it once for each interval report of a running test.
 */
package net.iperf;

public interface IperfSignalCallback {
    void receiveMetric(IperfMetric metric);
}
