/*
 * Declares a single cancel operation that reports success as a boolean.
 */
package app.task;

public interface Cancellable {
    boolean cancel();
}
