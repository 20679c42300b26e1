package app.webmenu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work (downloads, image decoding) off the UI thread. */
public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    /**
     * A cached pool starts a new thread whenever all threads are busy, so tasks never wait behind
     * one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
