package app.clock;

import android.os.SystemClock;

/**
 * An implementation of a {@link Clock} that is based on {@link SystemClock#elapsedRealtime()}.
 * Objects of this type are useful for measuring elapsed times.
 */
public class ElapsedClock implements Clock{
    @Override
    public long readMillis() {
        // Counts from boot, including deep sleep, and never jumps when the user changes the time.
        return SystemClock.elapsedRealtime();
    }
}
