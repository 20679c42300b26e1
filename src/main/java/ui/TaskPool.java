package ui;

// Keeps the owner its tasks run for.
public final class TaskPool {
    public final Object owner;

    public TaskPool(Object owner) {
        this.owner = owner;
    }
}
