/*
 * Single-method callback that hands a task's failure exception to its caller.
 */
package app.tasks;

public interface OnFailureCallback {
    void onFailure(Exception e);
}
