/*
 * Checks that the wall clock reads between two calls to System.currentTimeMillis around it, and
 * that the elapsed clock matches SystemClock.elapsedRealtime.
 */
package app.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClocksTest {
    @Test
    public void clocksReadWallTimeAndTimeSinceBoot() {
        long before = System.currentTimeMillis();
        long wall = WallClockFactory.getInstance().get().readMillis();
        assertTrue(wall >= before && wall <= System.currentTimeMillis());

        Clock elapsed = ElapsedClockFactory.provide();
        long start = elapsed.readMillis();
        assertEquals(SystemClock.elapsedRealtime(), start);
        // Under Robolectric's shadowed clock the sleep advances elapsed time by exactly 5000 ms,
        // which the exact equality below relies on.
        SystemClock.sleep(5000);
        assertEquals(start + 5000, elapsed.readMillis());
    }
}
