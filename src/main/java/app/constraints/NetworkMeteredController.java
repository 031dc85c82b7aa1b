/*
 * Tracks the metered-network constraint for work specs whose required network type is METERED.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.Logger;
import androidx.work.NetworkType;

import app.executor.TaskExecutor;
import app.state.NetworkState;
import app.trackers.Trackers;
import app.work.WorkSpec;

public class NetworkMeteredController extends ConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    boolean isConstrainedValue(NetworkState value) {
        // From API 26 a connected network must also be metered. Below that only the connection is
        // checked and every check logs a debug message, so on those versions any connected network
        // passes.
        if (Build.VERSION.SDK_INT >= 26) {
            return !(value.isConnected() && value.isMetered());
        } else {
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !value.isConnected();
        }
    }
}
