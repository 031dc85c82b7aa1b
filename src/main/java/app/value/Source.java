package app.value;

/**
 * Marker interface with no members, extended by Pending.
 */
public interface Source {
}
