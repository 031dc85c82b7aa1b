/*
 * Empty marker interface that adds a type parameter to Source.
 */
package app.value;

public interface Pending<T> extends Source {
}
