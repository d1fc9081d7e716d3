/*
 * Delivers one result value of type T to a listener.
 */
package app.net.callback;

public interface ResultCallback<T> {
    void onResult(T entity);
}
