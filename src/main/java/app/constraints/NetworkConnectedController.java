/*
 * Tracks the connected-network constraint for work specs whose required network type is CONNECTED.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import app.executor.TaskExecutor;
import app.state.NetworkState;
import app.trackers.Trackers;
import app.work.WorkSpec;

public class NetworkConnectedController extends ConstraintController<NetworkState> {

    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    boolean isConstrainedValue(NetworkState value) {
        // From API 26 the network must also be validated. On older versions being connected is
        // enough, so a connected but unvalidated network blocks work only on 26 and later.
        if (Build.VERSION.SDK_INT >= 26) {
            return !(value.isConnected() && value.isValidated());
        }
        return !value.isConnected();
    }
}
