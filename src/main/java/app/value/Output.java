/*
 * Marker interface that makes an output of type V a Result.
 */
package app.value;

public interface Output<V> extends Result<V> {
}
