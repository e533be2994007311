/*
 * Stand-in for the iperf library the app was built against (not available here). start(...) runs
 * Debian's iperf3 client against the given server and blocks until it ends, turning each interval
 * report it prints into an IperfMetric for the callback; stop() ends a running test, after which
 * start(...) returns normally. A client that fails throws IperfException.
 */
package net.iperf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Iperf {
    private static final String ERROR_PREFIX = "iperf3: error - ";

    /**
     * One interval line of a single stream, rate in Kbits/sec (-f k), for example
     * "[  5][RX-C]   0.00-1.00   sec   128 KBytes  1049 Kbits/sec  0.005 ms  0/4 (0%)": the role
     * (bidirectional runs only), the rate and, on the receiving side of udp, the jitter in ms and
     * the lost and total datagrams. The end-of-test summary lines end in "sender" or "receiver".
     */
    private static final Pattern INTERVAL = Pattern.compile(
        "^\\[\\s*\\d+\\](?:\\[(TX|RX)-C\\])?\\s+[\\d.]+-[\\d.]+\\s+sec\\s+\\S+\\s+\\S*Bytes\\s+([\\d.]+)\\s+Kbits/sec"
            + "(?:\\s+([\\d.]+)\\s+ms\\s+(-?\\d+)/(\\d+)\\s+\\(\\S+%\\))?(.*)$");

    private Process process;

    /**
     * Blocks until the test ends. packetType is "tcp" or "udp"; measurementType is "download",
     * "upload" or "bidirectional"; dataDirectory is where the client keeps its buffer files.
     */
    public void start(final IperfSignalCallback callback,
                      final String dataDirectory,
                      final String packetType,
                      final String measurementType,
                      final String host,
                      final int port,
                      final int duration,
                      final double reportingFrequencySeconds) {
        final List<String> command = new ArrayList<>(List.of(
            "iperf3", "-c", host, "-p", String.valueOf(port), "-t", String.valueOf(duration),
            "-i", String.valueOf(reportingFrequencySeconds), "-f", "k", "--forceflush"));
        if (packetType.equals("udp")) {
            command.add("-u");
        }
        final boolean bidirectional;
        switch (measurementType) {
            case "download":
                command.add("-R");
                bidirectional = false;
                break;
            case "upload":
                bidirectional = false;
                break;
            case "bidirectional":
                command.add("--bidir");
                bidirectional = true;
                break;
            default:
                throw new IllegalArgumentException("Unknown measurement type: " + measurementType);
        }

        final ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        builder.environment().put("TMPDIR", dataDirectory);
        final Process started;
        synchronized (this) {
            try {
                started = builder.start();
            } catch (IOException e) {
                throw new IperfException(-1, "Could not run iperf3: " + e.getMessage());
            }
            process = started;
        }

        String error = null;
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(started.getInputStream(), StandardCharsets.UTF_8))) {
            // A bidirectional interval is reported in two lines, one per direction: they make one
            // metric.
            long download = -1;
            double downloadJitter = -1;
            double downloadLoss = -1;
            long upload = -1;
            double uploadJitter = -1;
            double uploadLoss = -1;
            int streamsReported = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(ERROR_PREFIX)) {
                    error = line.substring(ERROR_PREFIX.length());
                    continue;
                }
                final Matcher m = INTERVAL.matcher(line);
                final String rest = m.matches() ? m.group(6).trim() : null;
                if (rest == null || rest.endsWith("sender") || rest.endsWith("receiver")) {
                    continue;
                }
                final boolean downloading = bidirectional ? "RX".equals(m.group(1)) : measurementType.equals("download");
                final long bytesPerSecond = Math.round(Double.parseDouble(m.group(2)) * 1000 / 8);
                double jitter = -1;
                double loss = -1;
                if (m.group(3) != null) {
                    jitter = Double.parseDouble(m.group(3)) * 1000;
                    final long total = Long.parseLong(m.group(5));
                    if (total > 0) {
                        loss = (double) Long.parseLong(m.group(4)) / total;
                    }
                }
                if (downloading) {
                    download = bytesPerSecond;
                    downloadJitter = jitter;
                    downloadLoss = loss;
                } else {
                    upload = bytesPerSecond;
                    uploadJitter = jitter;
                    uploadLoss = loss;
                }
                streamsReported++;
                if (streamsReported == (bidirectional ? 2 : 1)) {
                    callback.receiveMetric(new IperfMetric(
                        download, downloadJitter, downloadLoss, upload, uploadJitter, uploadLoss));
                    download = -1;
                    downloadJitter = -1;
                    downloadLoss = -1;
                    upload = -1;
                    uploadJitter = -1;
                    uploadLoss = -1;
                    streamsReported = 0;
                }
            }
            started.waitFor();
        } catch (IOException e) {
            throw new IperfException(-1, "Could not read iperf3 output: " + e.getMessage());
        } catch (InterruptedException e) {
            // An interrupted caller ends the test as stop() does.
            Thread.currentThread().interrupt();
            stop();
        } finally {
            started.destroy();
        }

        final boolean stopped;
        synchronized (this) {
            // stop() clears the field, so a test it ended is not a failure.
            stopped = process != started;
            if (!stopped) {
                process = null;
            }
        }
        if (stopped || started.exitValue() == 0) {
            return;
        }
        if (error == null) {
            throw new IperfException(started.exitValue(), "iperf3 exited with status " + started.exitValue());
        }
        throw new IperfException(
            error.contains("the server is busy") ? IperfException.SERVER_BUSY : started.exitValue(), error);
    }

    /**
     * Ends the running test, if any.
     */
    public synchronized void stop() {
        if (process != null) {
            // Through the handle, so the client's output stays open to the reader in start(...).
            process.toHandle().destroy();
            process = null;
        }
    }
}
