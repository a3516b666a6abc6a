package diagnostics;

import android.util.Log;

// The one diagnostics logger of the process: writes each message to the debug log.
public final class DiagnosticLogger {
    private static final DiagnosticLogger INSTANCE = new DiagnosticLogger("Diagnostics");

    private final String tag;

    private DiagnosticLogger(String tag) {
        this.tag = tag;
    }

    public static DiagnosticLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        // Debug level only; every message goes out under the single tag "Diagnostics".
        Log.d(tag, message);
    }
}
