/*
 * Combines an output with a value listener and exposes the current value through get.
 */
package app.value;

import observe.ValueListener;

public interface ValueSource<V> extends Output<V>, ValueListener<V> {
    V get();
}
