/*
 * Converts a value to a long for stream averaging. Kind 0 unboxes a Long, and measureLatency
 * passes it only non-null values. Any other kind reads a Metric's local latency in microseconds
 * and uses 1000000 when that latency is null.
 */
package app.metrics;

import com.ericsson.watchdog.model.metric.Metric;

import java.util.function.ToLongFunction;

import org.apache.commons.lang3.ObjectUtils;

public final class LongMapper implements ToLongFunction {

    public final int kind;

    public LongMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final long applyAsLong(Object value) {
        switch (this.kind) {
            case 0:
                return (long) (Long)value;
        }
        return (long) ObjectUtils.defaultIfNull(
                        ((Metric) value).getLocalLatencyMicroseconds(),
                        (long) 1000000)
                .longValue();
    }
}
