package app.state;

/**
 * Told each new value of a tracked device state.
 */
public interface ConstraintChangeListener<T> {
    /**
     * Runs on the tracker's task executor. The value may be null when the state can't be read.
     */
    void onConstraintChanged(T value);
}
