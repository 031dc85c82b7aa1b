/*
 * Tracks the unmetered-network constraint; from API 30, work that asks for a temporarily unmetered
 * network is grouped with it too.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import app.executor.TaskExecutor;
import app.state.NetworkState;
import app.trackers.Trackers;
import app.work.WorkSpec;

public class NetworkUnmeteredController extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= 30
                && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    boolean isConstrainedValue(NetworkState value) {
        // Blocks when the network is disconnected or metered; unlike the other network
        // controllers, this check is the same on every API level.
        return !value.isConnected() || value.isMetered();
    }
}
