/*
 * Holds the device conditions a piece of work needs: three flags and a network type, fixed at
 * construction and read through getters.
 */
package app.work;

import androidx.work.NetworkType;

/**
 * What a piece of work needs of the device: charging, battery and storage not low, a network type.
 */
public class Constraints {
    private final boolean requiresCharging;

    private final boolean requiresBatteryNotLow;

    private final boolean requiresStorageNotLow;

    private final NetworkType requiredNetworkType;

    /**
     * No argument is checked, so a null network type is stored as given.
     */
    public Constraints(boolean requiresCharging, boolean requiresBatteryNotLow,
                       boolean requiresStorageNotLow, NetworkType requiredNetworkType) {
        this.requiresCharging = requiresCharging;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.requiredNetworkType = requiredNetworkType;
    }

    public boolean requiresCharging() {
        return requiresCharging;
    }

    public boolean requiresBatteryNotLow() {
        return requiresBatteryNotLow;
    }

    public boolean requiresStorageNotLow() {
        return requiresStorageNotLow;
    }

    public NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }
}
