package app.executor;

import java.util.concurrent.Executor;

/**
 * Runs the trackers' listener calls; the caller of ConstraintsTracker decides on which thread.
 */
public interface TaskExecutor extends Executor {
}
