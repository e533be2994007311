/*
 * Implements several small Function behaviours in one class, chosen by kind. Kinds 0 to 2 return a
 * new zero AtomicInteger whatever the String input is, and kind 3 returns an Event.Type's type.
 * Kinds 4 and 5 return a Field's name, and kind 6 returns a Class's declared methods. Kind 7
 * streams a Method array, and kind 8 formats a Class with String.valueOf. Kind 9 returns a
 * Method's toString. An input of the wrong type for its kind ends in a ClassCastException.
 */
package app.metrics;

import com.ericsson.watchdog.model.event.Event;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.apache.commons.lang3.reflect.MethodUtils;

public final class ValueMapper implements Function {

    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                {
                    String s = (String) input;
                    return new AtomicInteger(0);
                }
            case 1:
                {
                    String s = (String) input;
                    return new AtomicInteger(0);
                }
            case 2:
                {
                    String s = (String) input;
                    return new AtomicInteger(0);
                }
            case 3:
                return ((Event.Type) input).getType();
            case 4:
                return ((Field) input).getName();
            case 5:
                return ((Field) input).getName();
            case 6:
                return ((Class) input).getDeclaredMethods();
            case 7:
                return Arrays.stream(
                                (Method[]) input);
            case 8:
                return String.valueOf((Class) input);
            case 9:
                return ((Method) input).toString();
        }
        // Any kind outside 0 to 9 treats the input as a Method.
        return ((Method) input).toString();
    }
}
