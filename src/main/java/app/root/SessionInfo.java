package app.root;

// Session details; OsInfo is the operating-system part that app.root.OsData holds.
public abstract class SessionInfo {
    /**
     * Implemented by app.root.OsData: release, code name and whether the device is rooted.
     */
    public abstract static class OsInfo {
        public abstract String getOsRelease();

        public abstract String getOsCodeName();

        public abstract boolean isRooted();
    }
}
