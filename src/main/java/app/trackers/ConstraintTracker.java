package app.trackers;

import android.content.Context;

import app.executor.TaskExecutor;
import app.state.ConstraintChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Watches one device state while it has listeners. The first listener starts the watching, each
 * new listener is handed the current value, every change is passed on, and the last listener to
 * leave stops the watching.
 */
public abstract class ConstraintTracker<T> {
    final Context appContext;

    private final TaskExecutor taskExecutor;

    /**
     * A set ignores a listener added twice. Insertion order decides who is told first.
     */
    private final Set<ConstraintChangeListener<T>> listeners = new LinkedHashSet<>();

    private T currentState;

    ConstraintTracker(Context appContext, TaskExecutor taskExecutor) {
        this.appContext = appContext;
        this.taskExecutor = taskExecutor;
    }

    /** Reads the state from the device as it is now; null where it can't be told. */
    abstract T readState();

    abstract void startTracking();

    abstract void stopTracking();

    public void addListener(ConstraintChangeListener<T> listener) {
        synchronized (listeners) {
            if (!listeners.add(listener)) {
                return;
            }
            if (listeners.size() == 1) {
                // Read while holding the lock, so a setState from a broadcast waits and then
                // compares against this value.
                currentState = readState();
                startTracking();
            }
            // Captured under the lock, so the task sends this value even if the state changes
            // before it runs.
            T state = currentState;
            taskExecutor.execute(() -> listener.onConstraintChanged(state));
        }
    }

    public void removeListener(ConstraintChangeListener<T> listener) {
        synchronized (listeners) {
            // Stops only when a listener really left and none remain, so each start is paired with
            // one stop.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    void setState(T state) {
        synchronized (listeners) {
            // Equal values are dropped, so listeners hear only changes; null counts as a value.
            if (Objects.equals(currentState, state)) {
                return;
            }
            currentState = state;
            // Copied under the lock, so listeners added or removed before the task runs don't
            // change who is told.
            List<ConstraintChangeListener<T>> copy = new ArrayList<>(listeners);
            taskExecutor.execute(() -> {
                for (ConstraintChangeListener<T> listener : copy) {
                    listener.onConstraintChanged(state);
                }
            });
        }
    }
}
