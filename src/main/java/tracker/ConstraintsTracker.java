/*
 * Combines seven per-constraint controllers (storage, battery, charging and four network states)
 * into one answer to whether a work spec may run. Each controller reports changes back to this
 * tracker as its listener. Met reports are filtered through areConstraintsMet, so the callback
 * receives only IDs that no controller still blocks, while unmet reports pass straight through.
 * replace hands the same work specs to every controller and reset resets each one. All these
 * methods share one lock, so evaluation and updates never interleave across threads.
 */
package tracker;

import android.content.Context;

import androidx.work.Logger;

import app.constraints.BatteryChargingController;
import app.constraints.BatteryNotLowController;
import app.constraints.ConstraintController;
import app.constraints.NetworkConnectedController;
import app.constraints.NetworkMeteredController;
import app.constraints.NetworkNotRoamingController;
import app.constraints.NetworkUnmeteredController;
import app.constraints.StorageNotLowController;

import app.executor.TaskExecutor;

import app.work.WorkSpec;

import java.util.ArrayList;
import java.util.List;

public class ConstraintsTracker implements ConstraintController.ConstraintListener {
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    private final ConstraintsCallback callback;

    /**
     * The array order sets which controller is checked, and logged, first when several block the
     * same ID.
     */
    private final ConstraintController<?>[] controllers;

    /**
     * Guards every public method, so a controller report cannot be handled while replace or reset
     * is running on another thread.
     */
    private final Object lock;

    public ConstraintsTracker(Context context,
                              TaskExecutor taskExecutor,
                              ConstraintsCallback callback) {
        Context appContext = context.getApplicationContext();
        this.callback = callback;
        this.controllers = new ConstraintController[] {
                new StorageNotLowController(appContext, taskExecutor),
                new BatteryNotLowController(appContext, taskExecutor),
                new BatteryChargingController(appContext, taskExecutor),
                new NetworkConnectedController(appContext, taskExecutor),
                new NetworkUnmeteredController(appContext, taskExecutor),
                new NetworkNotRoamingController(appContext, taskExecutor),
                new NetworkMeteredController(appContext, taskExecutor)
        };
        this.lock = new Object();
    }

    /**
     * One controller reporting met says nothing about the others, so each ID is rechecked against
     * all of them. With IDs a and b, where a is still blocked by the charging controller, the
     * callback gets only [b]. It is called even when the filtered list is empty.
     */
    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (lock) {
            List<String> unconstrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId: workSpecIds) {
                if (areConstraintsMet(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrainedWorkSpecIds.add(workSpecId);
                }
            }
            if (callback != null) {
                callback.onConstraintsMet(unconstrainedWorkSpecIds);
            }
        }
    }

    /**
     * One unmet constraint is enough to block the work, so the IDs are forwarded without asking
     * the other controllers.
     */
    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                callback.onConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * Returns false at the first controller that constrains the ID, and true only if none does.
     */
    public boolean areConstraintsMet(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController<?> controller : controllers) {
                if (controller.isConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces all listening {@link WorkSpec} with {@code workSpecs}.
     *
     * @param workSpecs A {@link WorkSpec} that are to be listened to
     */
    public void replace(Iterable<WorkSpec> workSpecs) {
        // Listeners are detached first so that no controller reports back while the others still
        // hold the old specs. The synchronized lock is reentrant, so it would not stop a callback
        // on this same thread. Listeners are reattached only after every controller has the new
        // set.
        synchronized (lock) {
            for (final ConstraintController<?> controller:controllers) {
                controller.setListener(null);
            }
            for (ConstraintController<?> controller:controllers) {
                controller.replace(workSpecs);
            }
            for (final ConstraintController<?> controller:controllers) {
                controller.setListener(this);
            }
        }
    }

    /**
     * Resets all the constraint controllers.
     */
    public void reset() {
        // Unlike replace, this leaves the controllers' listeners attached.
        synchronized (lock) {
            for (final ConstraintController<?> controller:controllers) {
                controller.reset();
            }
        }
    }
}
