/**
 * Stand-in for Play services' OnCompleteListener: told when a task is done (stubs/, see README).
 */
package tasks;

public interface OnCompleteListener<T> {

    /** Called with the finished task, whether it succeeded or failed. */
    void onComplete(Task<T> task);
}
