/*
 * Tracks the not-roaming constraint for work specs whose required network type is NOT_ROAMING.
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

public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isConstrainedValue(NetworkState value) {
        // From API 24 the connected network must also be not roaming. On older versions only the
        // connection is checked and every check logs a debug message, so a roaming connection
        // still passes there.
        if (Build.VERSION.SDK_INT >= 24) {
            return !(value.isConnected() && value.isNotRoaming());
        } else {
            Logger.get().debug(TAG,
                    "Not-roaming network constraint is not supported before API 24, "
                            + "only checking for connected state.");
            return !value.isConnected();
        }
    }
}
