/*
 * Shortens traces longer than 1024 frames by trying each trimmer in order, then falls back to a
 * head-and-tail cut of the given limit.
 */
package app.trace;

public class CompositeStackTraceTrimmer implements StackTraceTrimmer {
    private final StackTraceTrimmer[] trimmers;
    private final HeadTailStackTraceTrimmer fallbackTrimmer;

    public CompositeStackTraceTrimmer(int limit, StackTraceTrimmer... stackTraceTrimmers) {
        trimmers = stackTraceTrimmers;
        fallbackTrimmer = new HeadTailStackTraceTrimmer(limit);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTraceElements) {
        if (stackTraceElements.length <= 1024)
            return stackTraceElements;
        StackTraceElement[] newStackTraceElements = stackTraceElements;
        // Each trimmer works on the original trace until one brings it under the limit
        for (StackTraceTrimmer stackTraceTrimmer : trimmers) {
            if (newStackTraceElements.length <= 1024)
                break;
            newStackTraceElements = stackTraceTrimmer.trim(stackTraceElements);
        }
        // Reached with the untouched trace when trimmers is empty; a limit above 1024 can still
        // leave more than 1024 frames.
        if (newStackTraceElements.length > 1024)
            newStackTraceElements = fallbackTrimmer.trim(newStackTraceElements);
        return newStackTraceElements;
    }
}
