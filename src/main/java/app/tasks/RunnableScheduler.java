package app.tasks;

import menu.PendingAction;

// State read and cleared by DispatchTask case 0.
public final class RunnableScheduler {
    public PendingAction pendingAction;
    // Cast to View by the reader.
    public Object anchorView;
    public ScrollController scrollController;
    /**
     * This field is typed Object, so a wrong type only fails where the reader casts it.
     */
    public Object pendingScroll;
}
