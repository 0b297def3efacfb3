/*
 * Adds suppressed exceptions through reflection, so it still runs where Throwable.addSuppressed is
 * absent. ThrowableMethods looks the methods up once, on first use, and addSuppressed invokes the
 * cached method, doing nothing if it was not found. Any error from the call is rethrown as is.
 */
package rx.exceptions;

import runtime.Intrinsics;

import java.lang.reflect.Method;

import arrays.ArrayUtils;

import trace.DefaultStackTraceWriter;
import trace.StackTraceWriter;

public abstract class SuppressionSupport {
    public StackTraceWriter createStackTraceWriter() {
        return new DefaultStackTraceWriter();
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkParameterNotNull(cause, "cause");
            Intrinsics.checkParameterNotNull(exception, "exception");
            Method invoke = ThrowableMethods.addSuppressedMethod;
            // A null method means the platform has no addSuppressed, and the call is silently
            // skipped.
            if (invoke != null) {
                invoke.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw in front only tells the compiler this path ends.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class ThrowableMethods {
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;
        public static final ThrowableMethods INSTANCE = new ThrowableMethods();

        static {
            Method method;
            Method method2;
            // getMethods returns only public methods, including inherited ones.
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkExpressionNotNull(throwableMethods, "throwableMethods");
            int length = throwableMethods.length;
            int i = 0;
            // The first loop ends with method2 set to the addSuppressed overload whose only
            // parameter type is Throwable, or null when none matches.
            while (true) {
                method = null;
                if (i >= length) {
                    method2 = null;
                    break;
                }
                method2 = throwableMethods[i];
                if (Intrinsics.areEqual(method2.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method2.getParameterTypes();
                    Intrinsics.checkExpressionNotNull(parameterTypes, "it.parameterTypes");
                    if (Intrinsics.areEqual(ArrayUtils.singleOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                i++;
            }
            addSuppressedMethod = method2;
            int length2 = throwableMethods.length;
            int i2 = 0;
            // The second loop takes the first method named getSuppressed, without checking
            // parameters, or leaves method null.
            while (true) {
                if (i2 >= length2) {
                    break;
                }
                Method method3 = throwableMethods[i2];
                if (Intrinsics.areEqual(method3.getName(), "getSuppressed")) {
                    method = method3;
                    break;
                }
                i2++;
            }
            getSuppressedMethod = method;
        }
    }
}
