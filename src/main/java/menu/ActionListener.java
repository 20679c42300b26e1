package menu;

// Told when a pending action is cancelled.
public interface ActionListener {
    /**
     * The cancelled action is passed in, so one listener can serve several actions.
     */
    void onCancel(PendingAction action);
}
