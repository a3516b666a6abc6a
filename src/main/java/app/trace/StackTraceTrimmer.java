/*
 * Common contract for the trimmers that shorten a stack trace array.
 */
package app.trace;

public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] stackTraceElements);
}
