/*
 * Single no-argument hook that signals some work has finished.
 */
package api.client;

public interface CompletionCallback {
    void onComplete();
}
