/*
 * Static helpers with no shared state: fixed ordinal arrays, string concatenation, logging through
 * the measurement object's call chain or Android's warning log, and mapping a state ordinal to its
 * name.
 */
package app.util;

import android.util.Log;

import com.google.android.gms.measurement.internal.zzfv;

public final class MiscUtils
{
    public static int[] valuesOfThree() {
        return java.util.stream.IntStream.rangeClosed(1, 3).toArray();
    }
    
    public static int[] valuesOfFive() {
        return java.util.stream.IntStream.rangeClosed(1, 5).toArray();
    }
    
    /**
     * The capacity only presizes the builder and does not change the result, so (16, "id", 7)
     * gives "id7"; a negative capacity throws NegativeArraySizeException.
     */
    public static String concatWithCapacity(final int capacity, final String str, final int i) {
        return new StringBuilder(capacity).append(str).append(i).toString();
    }
    
    public static String concat(final String str, final int i, final String str2, final int j) {
        return str + i + str2 + j;
    }

    public static void logMessage(final zzfv measurement, final String msg) {
        measurement.zzay().zzd().zza(msg);
    }
    
    /**
     * The builder belongs to the caller and keeps both appended strings afterwards, and the
     * warning logs everything it holds.
     */
    public static void appendAndWarn(final StringBuilder sb, final String str, final String str2, final String tag) {
        sb.append(str);
        sb.append(str2);
        final String string = sb.toString();
        Log.w(tag, string);
    }

    // Maps a 1-based state ordinal to its constant name.
    public static String getStateName(int state) {
        if (state == 1) {
            return "ATTEMPT_MIGRATION";
        }
        if (state == 2) {
            return "NOT_GENERATED";
        }
        if (state == 3) {
            return "UNREGISTERED";
        }
        if (state == 4) {
            return "REGISTERED";
        }
        if (state == 5) {
            return "REGISTER_ERROR";
        }
        // Values outside 1 to 5 return the text "null", not a null reference.
        return "null";
    }
}
