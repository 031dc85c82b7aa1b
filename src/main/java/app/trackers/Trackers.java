/*
 * Keeps one of each of the four trackers per application context, all built together with one
 * executor and handed out by getters. Every caller that adds listeners to a tracker therefore
 * shares its single receiver or callback and its current state.
 */
package app.trackers;

import android.content.Context;

import app.executor.TaskExecutor;
import app.state.NetworkState;

/**
 * The device state trackers, one set for the application, shared by every controller.
 */
public final class Trackers {
    private static Trackers instance;

    private final Context appContext;

    private final ConstraintTracker<Boolean> batteryChargingTracker;

    private final ConstraintTracker<Boolean> batteryNotLowTracker;

    private final ConstraintTracker<Boolean> storageNotLowTracker;

    private final ConstraintTracker<NetworkState> networkStateTracker;

    private Trackers(Context appContext, TaskExecutor taskExecutor) {
        this.appContext = appContext;
        batteryChargingTracker = new BatteryChargingTracker(appContext, taskExecutor);
        batteryNotLowTracker = new BatteryNotLowTracker(appContext, taskExecutor);
        storageNotLowTracker = new StorageNotLowTracker(appContext, taskExecutor);
        networkStateTracker = new NetworkStateTracker(appContext, taskExecutor);
    }

    /** The set of the application that the context belongs to. */
    public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        // Taking the application context means any context of the same app maps to the same set.
        Context appContext = context.getApplicationContext();
        // Contexts are compared by identity, and a different application context builds a fresh
        // set that replaces the old one. A later call with another executor but the same context
        // keeps the first executor.
        if (instance == null || instance.appContext != appContext) {
            instance = new Trackers(appContext, taskExecutor);
        }
        return instance;
    }

    public ConstraintTracker<Boolean> getBatteryChargingTracker() {
        return batteryChargingTracker;
    }

    public ConstraintTracker<Boolean> getBatteryNotLowTracker() {
        return batteryNotLowTracker;
    }

    public ConstraintTracker<Boolean> getStorageNotLowTracker() {
        return storageNotLowTracker;
    }

    public ConstraintTracker<NetworkState> getNetworkStateTracker() {
        return networkStateTracker;
    }
}
