/*
 * Gathers several small callbacks in one class. These are a future continuation that either takes
 * the first resolved address or parses a string into a JSONObject, a consumer that rethrows a
 * throwable, a two-argument string-contains test, and a data handler that logs incoming websocket
 * text.
 */
package androidx.room;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.future.ThenCallback;

import java.net.InetAddress;

import logging.Logger;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.function.FailableDoubleFunction;
import org.apache.commons.lang3.function.FailableDoubleToIntFunction;
import org.apache.commons.lang3.function.FailableDoubleToLongFunction;
import org.apache.commons.lang3.function.FailableIntFunction;
import org.apache.commons.lang3.function.FailableIntToDoubleFunction;
import org.apache.commons.lang3.function.FailableIntToLongFunction;
import org.apache.commons.lang3.function.FailableLongFunction;
import org.apache.commons.lang3.function.FailableLongToDoubleFunction;
import org.apache.commons.lang3.function.FailableLongToIntFunction;
import org.apache.commons.lang3.function.FailableObjDoubleConsumer;
import org.apache.commons.lang3.function.FailableObjIntConsumer;
import org.apache.commons.lang3.function.FailableObjLongConsumer;
import org.apache.commons.lang3.function.FailableToDoubleBiFunction;
import org.apache.commons.lang3.function.FailableToDoubleFunction;
import org.apache.commons.lang3.function.FailableToIntBiFunction;
import org.apache.commons.lang3.function.FailableToIntFunction;
import org.apache.commons.lang3.function.ToBooleanBiFunction;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one role, picked by the kind code in a. Only then and applyAsBoolean
 * read that code; every other method ignores it and forwards straight to the matching commons-lang
 * helper.
 */
public final class b_2 implements DataCallback, ThenCallback, Functions.FailableConsumer,
        ToBooleanBiFunction {

    /**
     * The kind is fixed at construction. In then, 8 selects the address branch; in applyAsBoolean,
     * 11 selects the case-insensitive test; any other value takes the default branches.
     */
    public final int a;

    public b_2(int kind) {
        this.a = kind;
    }
    @Override
    public Object then(Object input) throws JSONException {
        switch (a) {
            case 8:
                InetAddress[] addresses = (InetAddress[]) input;
                // Assumes a non-empty array: an empty one throws ArrayIndexOutOfBoundsException
                // and a null one throws NullPointerException.
                return addresses[0];
            default:
                // Malformed text throws JSONException to the caller; for example, "{\"a\":1}"
                // yields an object with the single key a.
                return new JSONObject((String) input);
        }
    }

    @Override
    public void accept(Object o) {
        // The argument must be a Throwable; rethrow throws unchecked ones as they are and wraps
        // checked ones, so they escape without being declared.
        Functions.rethrow((Throwable) o);
    }

    @Override
    public boolean applyAsBoolean(Object t, Object u) {
        switch (a) {
            case 11:
                // Both StringUtils checks return false instead of throwing when either argument is
                // null.
                return StringUtils.containsIgnoreCase((CharSequence) t, (CharSequence) u);
            default:
                return StringUtils.contains((CharSequence) t, (CharSequence) u);
        }
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList finalFrame) {
        // readString empties the buffer list while building the log text, so the received bytes
        // are not left for another reader.
        Logger.debug("Iperf", "Server websocket received data: " + finalFrame.readString(null));
    }
}
