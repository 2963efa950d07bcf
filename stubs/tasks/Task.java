/**
 * Stand-in for Play services' Task: an already completed task that either succeeded with a result
 * or failed with an exception. Listeners run at once, on the calling thread (stubs/, see README).
 */
package tasks;

import android.app.Activity;

public final class Task<T> {

    private final boolean successful;
    private final T result;
    private final Exception exception;

    private Task(boolean successful, T result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    /** Returns a task that succeeded with the given result, which may be null. */
    public static <T> Task<T> forResult(T result) {
        return new Task<T>(true, result, null);
    }

    /** Returns a task that failed with the given exception. */
    public static <T> Task<T> forException(Exception exception) {
        if (exception == null) {
            throw new NullPointerException("exception must not be null");
        }
        return new Task<T>(false, null, exception);
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Returns the result; throws IllegalStateException (caused by the failure) when the task
     * failed.
     */
    public T getResult() {
        if (!successful) {
            throw new IllegalStateException("Task failed: " + exception, exception);
        }
        return result;
    }

    /** Returns the failure, or null when the task succeeded. */
    public Exception getException() {
        return exception;
    }

    /** Calls the listener with the result at once when the task succeeded, else does nothing. */
    public Task<T> addOnSuccessListener(Callback listener) {
        if (successful) {
            listener.accept(result);
        }
        return this;
    }

    /** Calls the listener at once, since the task is already complete. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
