/*
 * Callback with start and stop hooks and one hook that receives a jt6 result.
 */
package unnamed;

public interface TaskCallback {
    void onResult(jt6 result);

    void onStart();

    void onStop();
}
