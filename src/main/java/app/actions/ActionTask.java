/*
 * Delegates run() straight to the wrapped action, adding nothing before or after it.
 */
package app.actions;

// Runs the given action.
public final class ActionTask implements Runnable {
    private final Runnable action;

    public ActionTask(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
