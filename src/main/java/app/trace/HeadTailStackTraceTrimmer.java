/*
 * Keeps the first and last frames of an over-long trace, limit frames in total.
 */
package app.trace;

public class HeadTailStackTraceTrimmer implements StackTraceTrimmer {
    private final int limit;

    public HeadTailStackTraceTrimmer(int limit) {
        this.limit = limit;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTraceElements) {
        if (stackTraceElements.length <= limit)
            return stackTraceElements;
        int last = limit / 2;
        // The head gets the extra frame for odd limits: limit 5 keeps the first 3 and the last 2
        // frames.
        int first = limit - last;
        StackTraceElement[] copy = new StackTraceElement[limit];

        System.arraycopy(stackTraceElements, 0, copy, 0, first);
        System.arraycopy(stackTraceElements, stackTraceElements.length - last, copy, first, last);
        return copy;
    }
}
