/*
 * Small static helpers for building arrays and strings and for logging, plus stateName, which maps
 * the state codes 1 to 10 to their names. The methods do not depend on one another, and none keeps
 * state between calls.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.measurement.internal.zzfv;
import com.google.android.gms.tasks.Task;

public final class InflaterUtils {
    /**
     * Returns a new array on each call. rangeClosed includes both ends, so the range 1 to 12 gives
     * twelve elements.
     */
    public static int[] newBuffer12() {
        return java.util.stream.IntStream.rangeClosed(1, 12).toArray();
    }

    public static int[] newBuffer10() {
        return java.util.stream.IntStream.rangeClosed(1, 10).toArray();
    }

    public static int[] newBuffer5() {
        return java.util.stream.IntStream.rangeClosed(1, 5).toArray();
    }

    /**
     * Plain sum: ("abc", 2, 3) gives 8. Very large arguments can overflow int.
     */
    public static int computeLength(String s, int a, int b) {
        return s.length() + a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendAndGet(StringBuilder sb, long v, String s) {
        sb.append(v);
        sb.append(s);
        return sb.toString();
    }

    /**
     * length is only the initial capacity, and the builder grows past it. The parts are joined
     * with no separators, so ("at ", 12, " x", 3) gives "at 12 x3".
     */
    public static StringBuilder buildString(int length, String label, int lineNo, String text, int count) {
        StringBuilder sb = new StringBuilder(length);
        sb.append(label);
        sb.append(lineNo);
        sb.append(text);
        sb.append(count);
        return sb;
    }

    /**
     * Writes the text through the zzay().zzj().zza chain of the given zzfv.
     */
    public static void logMessage(zzfv log, String text) {
        log.zzay().zzj().zza(text);
    }

    public static void logTaskFailure(Task task, StringBuilder sb, String tag) {
        // A task with no exception appends the text "null".
        sb.append(task.getException());
        Log.d(tag, sb.toString());
    }

    public static void logConcat(String label, int code, String tag) {
        Log.d(tag, label + code);
    }

    public static String stateName(int state) {
        if (state == 1) {
            return "HEADER";
        }
        if (state == 2) {
            return "HEADER_EXTRA_LEN";
        }
        if (state == 3) {
            return "HEADER_EXTRA";
        }
        if (state == 4) {
            return "HEADER_NAME";
        }
        if (state == 5) {
            return "HEADER_COMMENT";
        }
        if (state == 6) {
            return "HEADER_CRC";
        }
        if (state == 7) {
            return "INITIALIZE_INFLATER";
        }
        if (state == 8) {
            return "INFLATING";
        }
        if (state == 9) {
            return "INFLATER_NEEDS_INPUT";
        }
        if (state == 10) {
            return "TRAILER";
        }
        // Any other code, 0 included, returns the four-letter string "null", not a null reference.
        return "null";
    }
}
