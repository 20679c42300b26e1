package app.webmenu;

import androidx.fragment.app.u_2;

import dispatch.Session;

import java.util.HashMap;
import java.util.LinkedList;

// Listener lists by key, plus the current session.
public final class CallbackRegistry {
    public final HashMap<String, LinkedList<u_2>> listeners;
    private Session current;

    public CallbackRegistry(int capacity) {
        // capacity is the initial table size. A negative value throws IllegalArgumentException.
        listeners = new HashMap<>(capacity);
    }

    // Removes the fragment from the list.
    public static void detach(LinkedList<?> list, u_2 fragment) {
        // Only the first match is removed, and duplicates stay. u_2 declares no equals, so
        // matching is by identity.
        list.remove(fragment);
    }

    // Null when there is no session.
    public Session getCurrent() {
        return current;
    }
}
