/**
 * Stand-in for Play services' task success listener: receives the result of a task (stubs/, see
 * README).
 */
package tasks;

public interface Callback {

    /** Called with the task's result once the task has succeeded. */
    void accept(Object target);
}
