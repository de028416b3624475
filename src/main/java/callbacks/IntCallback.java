/*
 * Receives one int value; DeferredTask kind 1 delivers its argument to it on the thread that runs
 * the task.
 */
package callbacks;

public interface IntCallback {
    void onValue(int value);
}
