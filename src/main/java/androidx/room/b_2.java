package androidx.room;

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
 * Each instance serves one role, picked by the kind code in a. Only convert and applyAsBoolean
 * read that code; every other method ignores it and forwards straight to the matching commons-lang
 * helper.
 */
public final class b_2 implements callback.MessageListener, future.Converter, Functions.FailableConsumer,
        ToBooleanBiFunction, FailableDoubleFunction, FailableDoubleToIntFunction, FailableDoubleToLongFunction, FailableIntFunction,
        FailableIntToDoubleFunction, FailableIntToLongFunction, FailableLongFunction, FailableLongToDoubleFunction,
        FailableLongToIntFunction,  FailableObjDoubleConsumer, FailableObjIntConsumer, FailableObjLongConsumer,
FailableToDoubleBiFunction, FailableToDoubleFunction, FailableToIntBiFunction, FailableToIntFunction {

    public final int a;

    /**
     * The kind is fixed at construction. For example, b_2(7) is set as a websocket message
     * listener, and b_2(8) turns a lookup result into a single address.
     */
    public b_2(int kind) {
        this.a = kind;
    }
    @Override
    public Object convert(Object input) throws JSONException {
        // Kind 8 expects an InetAddress array. Any other kind expects a JSON string, and bad JSON
        // throws JSONException to the caller.
        switch (a) {
            case 8:
                InetAddress[] addresses = (InetAddress[]) input;
                async.AddressUtil addr = async.AddressUtil.instance;
                // Only the first resolved address is returned. An empty array throws
                // ArrayIndexOutOfBoundsException rather than returning null.
                return addresses[0];
            default:
                return new JSONObject((String) input);
        }
    }

    /**
     * The argument must be a Throwable or the cast fails. rethrow sends it back out, so this
     * method never returns normally.
     */
    @Override
    public void accept(Object o) {
        Functions.rethrow((Throwable) o);
    }

    @Override
    public Object apply(double input) {
        return FailableDoubleFunction.g(input);
    }

    @Override
    public boolean applyAsBoolean(Object t, Object u) {
        // Kind 11 matches case-insensitively, so "ABC" contains "b". Every other kind is
        // case-sensitive. StringUtils gives false when either side is null.
        switch (a) {
            case 11:
                return StringUtils.containsIgnoreCase((CharSequence) t, (CharSequence) u);
            default:
                return StringUtils.contains((CharSequence) t, (CharSequence) u);
        }
    }

    @Override
    public double applyAsDouble(int input) {
        return FailableIntToDoubleFunction.l(input);
    }

    @Override
    public int applyAsInt(double input) {
        return FailableDoubleToIntFunction.f(input);
    }

    @Override
    public long applyAsLong(double input) {
        return FailableDoubleToLongFunction.d(input);
    }

    @Override
    public void onMessage(async.WebSocketMessage message, async.WebSocketFrame finalFrame) {
        // The whole final frame is read as text just to log it. The payload is not otherwise used.
        Logger.debug("Iperf", "Server websocket received data: " + finalFrame.readString(null));
    }

    @Override
    public void accept(Object t, double d) {
        FailableObjDoubleConsumer.h(t, d);
    }

    @Override
    public Object apply(int input) {
        return FailableIntFunction.n(input);
    }

    @Override
    public double applyAsDouble(long input) {
        return FailableLongToDoubleFunction.q(input);
    }

    @Override
    public int applyAsInt(long input) {
        return FailableLongToIntFunction.o(input);
    }

    @Override
    public long applyAsLong(int input) {
        return FailableIntToLongFunction.i(input);
    }

    @Override
    public void accept(Object t, int u) {
        FailableObjIntConsumer.c(u, t);
    }
    @Override
    public Object apply(long input) {
        return FailableLongFunction.r(input);
    }

    @Override
    public double applyAsDouble(Object value) {
        return FailableToDoubleFunction.e(value);
    }

    @Override
    public int applyAsInt(Object value) {
        return FailableToIntFunction.j(value);
    }

    @Override
    public void accept(Object t, long u) {
        FailableObjLongConsumer.k(t, u);
    }

    @Override
    public double applyAsDouble(Object t, Object u) {
        return FailableToDoubleBiFunction.m(t, u);
    }

    @Override
    public int applyAsInt(Object t, Object u) {
        return FailableToIntBiFunction.b(t, u);
    }
}
