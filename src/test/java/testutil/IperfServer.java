/*
 * Starts one iperf3 server process on PORT for the whole JVM and destroys it at shutdown; later
 * start calls reuse it.
 */
package testutil;

/**
 * Debian's iperf3 server on loopback, for the speed tests.
 */
public final class IperfServer {

    public static final int PORT = 15201;
    private static Process process;

    private IperfServer() {
    }

    public static synchronized void start() throws Exception {
        if (process == null) {
            process = new ProcessBuilder("iperf3", "-s", "-p", String.valueOf(PORT)).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Gives the server time to bind.
            Thread.sleep(300);
        }
    }
}
