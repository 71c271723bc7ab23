/*
 * Generic single-method callback that hands a task's typed result to its caller.
 */
package app.tasks;

public interface OnSuccessCallback<T> {
    void onSuccess(T result);
}
