package observe;

/**
 * Marker interface with no members for a listener of values of type V.
 */
public interface ValueListener<V> {
}
