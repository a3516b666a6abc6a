package chain;

import com.google.android.gms.tasks.Task;

// One step of a chain of tasks: from the finished task it gives the next result; kind picks the step.
public interface TaskChain {
    Object next(int kind, Task task);

    /**
     * Static form of chain.next; kind and task pass through unchanged.
     */
    static Object handle(TaskChain chain, int kind, Task task) {
        return chain.next(kind, task);
    }
}
