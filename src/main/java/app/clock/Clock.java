/*
 * Abstraction for reading the current time in milliseconds from some clock source.
 */
package app.clock;

public interface Clock {
    public long readMillis();
}
