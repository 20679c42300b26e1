package cameradriver;

import java.lang.reflect.Method;

/** Reflective flash switch; flashTarget and flashMethod stay null unless something sets them. */
public final class FlashControl {
    public static Object flashTarget;
    public static Method flashMethod;

    // Invokes method on target, ignoring any failure.
    public static Object invoke(Method method, Object target, Object[] args) {
        // A null method and a failed call both give null, as does a method that returns null;
        // callers cannot tell these apart.
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
