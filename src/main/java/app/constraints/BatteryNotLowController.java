/*
 * Tracks the battery-not-low constraint: it selects work specs that require a battery that is not
 * low and treats a false value from the shared tracker as constrained.
 */
package app.constraints;

import android.content.Context;

import app.executor.TaskExecutor;
import app.trackers.Trackers;
import app.work.WorkSpec;

public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getBatteryNotLowTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    boolean isConstrainedValue(Boolean value) {
        return !value;
    }
}
