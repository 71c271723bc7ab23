// Stand-in for Huawei HMF's Task: a finished result or failure, handed to listeners on the main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import app.tasks.OnFailureCallback;
import app.tasks.OnSuccessCallback;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that has succeeded with {@code result}. */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    /** A task that has failed with {@code exception}. */
    public static <T> Task<T> forException(Exception exception) {
        if (exception == null) throw new IllegalArgumentException("exception == null");
        return new Task<>(null, exception);
    }

    /** The listener runs later on the main looper, never inside this call. */
    public Task<T> addOnSuccessListener(OnSuccessCallback<T> listener) {
        if (exception == null) post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureCallback listener) {
        if (exception != null) post(() -> listener.onFailure(exception));
        return this;
    }

    public boolean isComplete() {
        // Always true, since every task here is made already finished; a real HMF Task can still
        // be pending and complete later.
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; a failed task throws its failure wrapped in an IllegalStateException. */
    public T getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
