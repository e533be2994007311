/*
 * Stand-in for the interval report of the iperf library the app was built against (not available
 * here): the rates in bytes per second, the jitter in microseconds and the packet loss as a
 * fraction of the datagrams sent, each -1 where the report does not measure it.
 */
package net.iperf;

public final class IperfMetric {
    private final long downloadBytesPerSecond;
    private final double downloadJitterMicroseconds;
    private final double downloadPacketLossFraction;
    private final long uploadBytesPerSecond;
    private final double uploadJitterMicroseconds;
    private final double uploadPacketLossFraction;

    public IperfMetric(final long downloadBytesPerSecond,
                       final double downloadJitterMicroseconds,
                       final double downloadPacketLossFraction,
                       final long uploadBytesPerSecond,
                       final double uploadJitterMicroseconds,
                       final double uploadPacketLossFraction) {
        this.downloadBytesPerSecond = downloadBytesPerSecond;
        this.downloadJitterMicroseconds = downloadJitterMicroseconds;
        this.downloadPacketLossFraction = downloadPacketLossFraction;
        this.uploadBytesPerSecond = uploadBytesPerSecond;
        this.uploadJitterMicroseconds = uploadJitterMicroseconds;
        this.uploadPacketLossFraction = uploadPacketLossFraction;
    }

    public long getDownloadBytesPerSecond() {
        return downloadBytesPerSecond;
    }

    public double getDownloadJitterMicroseconds() {
        return downloadJitterMicroseconds;
    }

    public double getDownloadPacketLossFraction() {
        return downloadPacketLossFraction;
    }

    public long getUploadBytesPerSecond() {
        return uploadBytesPerSecond;
    }

    public double getUploadJitterMicroseconds() {
        return uploadJitterMicroseconds;
    }

    public double getUploadPacketLossFraction() {
        return uploadPacketLossFraction;
    }
}
