package app.trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.executor.TaskExecutor;

/**
 * Whether the battery is above the low level: the sticky battery broadcast, then the battery low
 * and okay broadcasts.
 */
class BatteryNotLowTracker extends BroadcastReceiverTracker<Boolean> {
    /** The share of a full battery at and below which Android calls the battery low. */
    private static final float LOW_LEVEL = 0.15f;

    BatteryNotLowTracker(Context appContext, TaskExecutor taskExecutor) {
        super(appContext, taskExecutor);
    }

    @Override
    Boolean readState() {
        Intent battery = readSticky(new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // An unknown status counts as not low. A level of 15 on a scale of 100 is 0.15, which is
        // low; 16 is not.
        return status == BatteryManager.BATTERY_STATUS_UNKNOWN || level / (float) scale > LOW_LEVEL;
    }

    @Override
    IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        return filter;
    }

    @Override
    void onBroadcast(String action) {
        // BATTERY_LOW is the only other action in the filter, so it sets false.
        setState(action.equals(Intent.ACTION_BATTERY_OKAY));
    }
}
