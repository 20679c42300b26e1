package app.webmenu;

import java.util.Hashtable;

/** Values the splash and privacy screens keep while the app runs (NavClickListener 12 also stores them in preferences). */
public final class PageCacheHolder {
    /**
     * Hashtable rejects null keys and values, and its methods are synchronized.
     */
    public static final Hashtable<String, String> pages = new Hashtable<>();
}
