/*
 * Tracks the charging constraint: it selects work specs that require charging and treats a false
 * value from the shared battery charging tracker as constrained.
 */
package app.constraints;

import android.content.Context;

import app.executor.TaskExecutor;
import app.trackers.Trackers;
import app.work.WorkSpec;

public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getBatteryChargingTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    boolean isConstrainedValue(Boolean value) {
        return !value;
    }
}
