/*
 * Stand-in for the error of the iperf library the app was built against (not available here): a
 * test that could not run or failed. errorCode is 121 when the server is busy running another
 * test, else the exit status of the iperf3 client, or -1 when the client could not be run.
 */
package net.iperf;

public class IperfException extends RuntimeException {
    public static final int SERVER_BUSY = 121;

    public final int errorCode;

    public IperfException(final int errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
