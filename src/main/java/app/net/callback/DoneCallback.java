/*
 * Callback with a single no-argument signal that an operation has finished.
 */
package app.net.callback;

public interface DoneCallback {

    void onDone();
}
