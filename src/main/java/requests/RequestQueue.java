package requests;

import java.util.HashSet;
import java.util.Set;

// Ids of requests still pending, and the owner whose handler completes them.
public final class RequestQueue {
    public Owner owner;
    /**
     * A HashSet, so an id added twice is held once and no order is kept.
     */
    public final Set<Integer> pending = new HashSet<>();

    // Holds the handler; read as a RequestHandler.
    public static final class Owner {
        /**
         * Typed Object, so a value that is not a RequestHandler fails only when it is cast.
         */
        public Object handler;
    }
}
