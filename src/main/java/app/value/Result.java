/*
 * Empty marker interface for a result of type R.
 */
package app.value;

public interface Result<R> {
}
