/*
 * A process-wide singleton that holds a single-thread executor. Posted tasks run one at a time in
 * submission order and never overlap, and nothing here shuts the thread down.
 */
package app.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// runs tasks one after another on one background thread
public final class TaskDispatcher {
    private static final TaskDispatcher instance = new TaskDispatcher();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskDispatcher getInstance() {
        return instance;
    }

    public final void post(Runnable task) {
        this.executor.execute(task);
    }
}
