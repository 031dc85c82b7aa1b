/*
 * Tracks charging as a Boolean. The first reading comes from the last sticky battery broadcast,
 * and later changes come from four charging and power broadcasts. Each broadcast maps straight to
 * true or false and goes to setState, which drops repeats.
 */
package app.trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.executor.TaskExecutor;

/**
 * Whether the device is charging: the sticky battery broadcast, then the charging and power
 * broadcasts.
 */
class BatteryChargingTracker extends BroadcastReceiverTracker<Boolean> {
    BatteryChargingTracker(Context appContext, TaskExecutor taskExecutor) {
        super(appContext, taskExecutor);
    }

    @Override
    Boolean readState() {
        // A null receiver only fetches the sticky intent; with none yet the state is null, meaning
        // unknown.
        Intent battery = readSticky(new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging; any other status, including a missing extra read as
        // -1, counts as not charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BatteryManager.ACTION_CHARGING);
        filter.addAction(BatteryManager.ACTION_DISCHARGING);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        return filter;
    }

    @Override
    void onBroadcast(String action) {
        // Charging and power connected give true; discharging and power disconnected give false.
        setState(action.equals(BatteryManager.ACTION_CHARGING)
                || action.equals(Intent.ACTION_POWER_CONNECTED));
    }
}
