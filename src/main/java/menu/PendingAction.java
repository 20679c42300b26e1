package menu;

// An action that can be cancelled; its listener is told when that happens.
public final class PendingAction {
    /**
     * Public and mutable, so it can be set or replaced after the action is made.
     */
    public ActionListener listener;
}
