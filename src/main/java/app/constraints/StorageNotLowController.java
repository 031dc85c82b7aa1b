/*
 * Tracks the storage-not-low constraint: it selects work specs that require storage that is not
 * low and treats a false value from the shared tracker as constrained.
 */
package app.constraints;

import android.content.Context;

import app.executor.TaskExecutor;
import app.trackers.Trackers;
import app.work.WorkSpec;

public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getStorageNotLowTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    boolean isConstrainedValue(Boolean value) {
        return !value;
    }
}
