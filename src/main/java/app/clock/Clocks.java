/*
 * Package-private factory methods that create the wall-time and elapsed-time Clock
 * implementations.
 */
package app.clock;

public abstract class Clocks {
    static Clock newWallClock(){
        return new WallClock();
    }
    static Clock newElapsedClock(){
        return new ElapsedClock();
    }
}
