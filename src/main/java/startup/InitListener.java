/*
 * Told once whether an initialisation finished; DeferredTask kind 3 calls every listener of its
 * list with onInitialized when its argument is 1, and with onInitFailed otherwise.
 */
package startup;

public interface InitListener {
    void onInitialized();

    void onInitFailed();
}
