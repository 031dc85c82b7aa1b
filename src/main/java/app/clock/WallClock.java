/*
 * Clock that reads wall time through System.currentTimeMillis, which follows changes to the system
 * time.
 */
package app.clock;

public class WallClock implements Clock {
    @Override
    public long readMillis() {
        return System.currentTimeMillis();
    }
}
