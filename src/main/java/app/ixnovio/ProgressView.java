/*
 * Callback with one untyped refresh method that takes its arguments as an Object array.
 */
package app.ixnovio;

// A view that shows the player and is refreshed when the player's data arrives.
public interface ProgressView {
    void refresh(Object[] args);
}
