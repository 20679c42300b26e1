package compat;

import java.lang.reflect.Method;

// Looked-up methods; null when not found.
public final class ReflectionCache {
    public static Method primaryMethod;
    public static Method fallbackMethod;

    /**
     * Static fields only; never instantiated.
     */
    private ReflectionCache() {}
}
