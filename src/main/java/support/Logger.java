package support;

// A tagged logger, as splitinstall.SplitInstallInfo creates one per class.
public class Logger {
    private final String tag;

    public Logger(String tag) {
        // Fixed for the lifetime of the instance.
        this.tag = tag;
    }
}
