/*
 * Stand-in for the ICMP ping library the app was built against (not available here).
 * ping(timeoutMs, sequence, host) sends one echo probe and returns the round trip in
 * microseconds, or throws when no reply comes in time. It uses InetAddress.isReachable, which
 * sends an ICMP echo when the process may open a raw socket and otherwise tries a TCP connection
 * to the echo port; the JDK picks its own echo sequence, so the sequence is only reported.
 */
package net.ping.icmp;

import java.io.IOException;
import java.net.InetAddress;

public final class Pinger {

    private Pinger() {
    }

    /**
     * Sends one echo probe to host and waits at most timeoutMs for the reply.
     *
     * @return the round trip in microseconds
     * @throws IOException when the host cannot be resolved, the probe cannot be sent, or no reply
     *                     comes within timeoutMs
     */
    public static long ping(final int timeoutMs, final int sequence, final String host) throws IOException {
        final InetAddress address = InetAddress.getByName(host);
        final long start = System.nanoTime();
        if (!address.isReachable(timeoutMs)) {
            throw new IOException("No echo reply from " + host + " (seq " + sequence + ") within " + timeoutMs + " ms");
        }
        return (System.nanoTime() - start) / 1000;
    }
}
