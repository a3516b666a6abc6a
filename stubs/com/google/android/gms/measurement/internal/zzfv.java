package com.google.android.gms.measurement.internal;

import android.util.Log;

// Stand-in for play-services-measurement's internal measurement object (not served): only the
// log chain the app calls (zzay() gives the log; zzd() its error level, zzj() its debug level),
// writing to the Android log.
public class zzfv {
    private final Logs logs = new Logs();

    public Logs zzay() {
        return logs;
    }

    public static final class Logs {
        private final Level error = new Level(Log.ERROR);
        private final Level debug = new Level(Log.DEBUG);

        public Level zzd() {
            return error;
        }

        public Level zzj() {
            return debug;
        }
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "Measurement", message);
        }
    }
}
