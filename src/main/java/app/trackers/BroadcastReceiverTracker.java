/*
 * Adapts ConstraintTracker to broadcasts. startTracking and stopTracking register and unregister
 * one receiver with the subclass's filter, and each received action goes to the subclass's
 * onBroadcast, which sets the state.
 */
package app.trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.executor.TaskExecutor;

/**
 * A tracker whose state changes arrive as system broadcasts.
 */
abstract class BroadcastReceiverTracker<T> extends ConstraintTracker<T> {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped, so onBroadcast never sees null.
            if (intent != null && intent.getAction() != null) {
                onBroadcast(intent.getAction());
            }
        }
    };

    BroadcastReceiverTracker(Context appContext, TaskExecutor taskExecutor) {
        super(appContext, taskExecutor);
    }

    abstract IntentFilter getIntentFilter();

    abstract void onBroadcast(String action);

    /** The last sticky broadcast that the filter matches, or null. */
    Intent readSticky(IntentFilter filter) {
        // Registering a null receiver registers nothing and returns the matching sticky intent, so
        // this reads the current value without starting to track.
        return appContext.registerReceiver(null, filter);
    }

    @Override
    void startTracking() {
        appContext.registerReceiver(receiver, getIntentFilter());
    }

    @Override
    void stopTracking() {
        appContext.unregisterReceiver(receiver);
    }
}
