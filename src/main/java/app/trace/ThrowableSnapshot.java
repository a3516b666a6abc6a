/*
 * Captures a throwable's localized message, class name and trimmed stack trace, then recursively
 * snapshots its cause chain with the same trimmer, stopping at the first null cause.
 */
package app.trace;

public class ThrowableSnapshot {
    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableSnapshot cause;

    public ThrowableSnapshot(Throwable throwable, StackTraceTrimmer trimmer) {
        message = throwable.getLocalizedMessage();
        className = throwable.getClass().getName();
        stackTrace = trimmer.trim(throwable.getStackTrace());
        Throwable maybeCause = throwable.getCause();
        cause = maybeCause != null ? new ThrowableSnapshot(maybeCause, trimmer) : null;
    }
}
