/*
 * Value type for a push target URL plus a primary flag. Equality and hashing both use the two
 * fields. Ordering compares the rendered "{url:..., isPrimary:...}" text, so endpoints sort by URL
 * text first.
 */
package com.ericsson.watchdog.model.config;

import java.util.Objects;

public class PushEndpoint implements Comparable<PushEndpoint> {
    private String url;
    private Boolean isPrimary;

    @Override
    public final int compareTo(final PushEndpoint other) {
        // Example: URLs "a" and "b" render as "{url:a, ..." and "{url:b, ...", so "a" sorts first
        // whatever the flags are.
        return this.toString().compareTo(other.toString());
    }

    @Override
    public final boolean equals(final Object other) {
        boolean isEqual = false;
        if (other instanceof PushEndpoint) {
            final PushEndpoint otherEndpoint = (PushEndpoint)other;
            isEqual = this.url.equals(otherEndpoint.url) && this.isPrimary == otherEndpoint.isPrimary;
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(url, isPrimary);
    }

    @Override
    public final String toString() {
        return "{" +
                "url:" + url +
                ", isPrimary:" + isPrimary.toString() +
                "}";
    }

}
