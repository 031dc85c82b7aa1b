/*
 * Keeps the ids of the work specs that need one constraint and tells a listener whether that
 * constraint currently holds for them. replace() rebuilds the id list and subscribes to the
 * tracker only while the list is non-empty. Each tracker update arrives through
 * onConstraintChanged, which stores the latest value and reports it. Subclasses decide which specs
 * match and which values block.
 */
package app.constraints;

import app.state.ConstraintChangeListener;
import app.trackers.ConstraintTracker;
import app.work.WorkSpec;

import java.util.ArrayList;
import java.util.List;

public abstract class ConstraintController<T> implements ConstraintChangeListener<T> {

    private T value;

    public interface ConstraintListener {
        void onConstraintMet(List<String> workSpecIds);

        void onConstraintNotMet(List<String> workSpecIds);
    }

    private final List<String> matchingWorkSpecIds = new ArrayList<>();
    private ConstraintTracker<T> tracker;
    private ConstraintListener listener;

    abstract boolean matchesConstraint(WorkSpec workSpec);

    abstract boolean isConstrainedValue(T value);

    ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    private void notifyListener(ConstraintListener listener, T value) {
        if (!matchingWorkSpecIds.isEmpty() && listener != null) {
            // A null value, before any tracker reading, counts as not met, so onConstraintMet is
            // never called until a real value arrives.
            if (value == null || isConstrainedValue(value)) {
                listener.onConstraintNotMet(matchingWorkSpecIds);
            } else {
                listener.onConstraintMet(matchingWorkSpecIds);
            }
        }
    }

    @Override
    public void onConstraintChanged(T value) {
        this.value = value;
        notifyListener(listener, value);
    }

    /**
     * Unlike notifyListener, this treats a null value as not constrained, so it returns false for
     * every id until the first reading.
     */
    public boolean isConstrained(String workSpecId) {
        return value != null && isConstrainedValue(value) && matchingWorkSpecIds.contains(workSpecId);
    }

    public void replace(Iterable<WorkSpec> workSpecs) {
        matchingWorkSpecIds.clear();

        for (WorkSpec spec : workSpecs) {
            if (matchesConstraint(spec)) {
                matchingWorkSpecIds.add(spec.id);
            }
        }

        // Unsubscribing when nothing matches stops callbacks for an empty list; notifyListener
        // also skips empty lists, so no empty id list is ever reported.
        if (matchingWorkSpecIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            tracker.addListener(this);
        }
        notifyListener(listener, value);
    }

    public void reset() {
        if (!matchingWorkSpecIds.isEmpty()) {
            matchingWorkSpecIds.clear();
            tracker.removeListener(this);
        }
    }

    public void setListener(ConstraintListener listener) {
        // Setting the same listener again does nothing; a different listener hears the current
        // state at once.
        if (this.listener != listener) {
            this.listener = listener;
            notifyListener(listener, value);
        }
    }
}
