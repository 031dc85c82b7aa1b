package app.trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.executor.TaskExecutor;

/**
 * Whether the device has storage to spare: the sticky storage low and okay broadcasts.
 */
class StorageNotLowTracker extends BroadcastReceiverTracker<Boolean> {
    StorageNotLowTracker(Context appContext, TaskExecutor taskExecutor) {
        super(appContext, taskExecutor);
    }

    @Override
    Boolean readState() {
        // No storage broadcast yet means the storage has never run low.
        Intent storage = readSticky(getIntentFilter());
        // The sticky intent is the later of the two actions, so STORAGE_OK or no broadcast at all
        // means not low.
        return storage == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(storage.getAction());
    }

    @Override
    IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }

    @Override
    void onBroadcast(String action) {
        // Only the filter's two actions arrive, so anything but STORAGE_OK means low.
        setState(action.equals(Intent.ACTION_DEVICE_STORAGE_OK));
    }
}
