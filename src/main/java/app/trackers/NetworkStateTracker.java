/*
 * Tracks the active network as a NetworkState. The first reading and every later one come from
 * readState, which queries ConnectivityManager afresh; the default-network callback only triggers
 * it. Because setState drops a state equal to the current one, callbacks that leave all four flags
 * unchanged reach no listener.
 */
package app.trackers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import app.executor.TaskExecutor;
import app.state.NetworkState;

/**
 * The active network, read from ConnectivityManager each time the default network changes.
 */
class NetworkStateTracker extends ConstraintTracker<NetworkState> {
    private final ConnectivityManager connectivityManager;

    private final ConnectivityManager.NetworkCallback callback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    // The capabilities passed in are not used; the whole state is reread so the
                    // four flags come from the same moment.
                    setState(readState());
                }

                @Override
                public void onLost(Network network) {
                    // After a loss, the reread reflects whichever network is active now, or none.
                    setState(readState());
                }
            };

    NetworkStateTracker(Context appContext, TaskExecutor taskExecutor) {
        super(appContext, taskExecutor);
        connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    NetworkState readState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        Network network = connectivityManager.getActiveNetwork();
        // With no active network there are no capabilities, so validated and not roaming both come
        // out false.
        NetworkCapabilities capabilities =
                network == null ? null : connectivityManager.getNetworkCapabilities(network);
        return new NetworkState(
                info != null && info.isConnected(),
                capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                connectivityManager.isActiveNetworkMetered(),
                capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
    }

    @Override
    void startTracking() {
        // Only changes to the default network call back, which is the same network that readState
        // reads.
        connectivityManager.registerDefaultNetworkCallback(callback);
    }

    @Override
    void stopTracking() {
        connectivityManager.unregisterNetworkCallback(callback);
    }
}
