/*
 * Stateless static helpers for inflating layouts, building short strings, repeating an Unsafe
 * compare-and-swap, and naming small integer codes; no state is shared between methods.
 */
package app.support2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sun.misc.Unsafe;

public final class ViewInflater {
    public static int[] ordinalsTwo() {
        return java.util.stream.IntStream.rangeClosed(1, 2).toArray();
    }

    public static int[] ordinalsSix() {
        return java.util.stream.IntStream.rangeClosed(1, 6).toArray();
    }

    public static int[] ordinalsFour() {
        return java.util.stream.IntStream.rangeClosed(1, 4).toArray();
    }

    public static View inflateView(ViewGroup viewGroup, int resourceId, ViewGroup viewGroup2, boolean attachToRoot) {
        // Only viewGroup's context is used to obtain the inflater; the new view is parented by
        // viewGroup2 and attached to it only when attachToRoot is true.
        return LayoutInflater.from(viewGroup.getContext()).inflate(resourceId, viewGroup2, attachToRoot);
    }

    /**
     * The capacity only presizes the builder, which grows if it is too small; for example (16,
     * "a", 1, "-", 2) gives "a1-2".
     */
    public static String concatWithCapacity(int capacity, String prefix, int value1, String middle, int value2) {
        return new StringBuilder(capacity)
                .append(prefix)
                .append(value1)
                .append(middle)
                .append(value2)
                .toString();
    }

    public static String concatStringAndInt(String prefix, int value) {
        return prefix + value;
    }

    public static StringBuilder concatStrings(String part1, String part2) {
        return new StringBuilder().append(part1).append(part2);
    }

    public static void appendWithChar(StringBuilder sb, String a, char separator, String b) {
        sb.append(a);
        sb.append(separator);
        sb.append(b);
    }

    /**
     * Repeats the swap while the field still holds expected, and returns false once it reads any
     * other value, meaning another writer changed the field first.
     */
    public static boolean compareAndSetField(Unsafe unsafe, Object object, long offset, Object expected, Object update) {
        do {
            if (unsafe.compareAndSwapObject(object, offset, expected, update))
                return true;
        } while (unsafe.getObject(object, offset) == expected);
        return false;
    }

    public static String describeLimitType(int code) {
        switch (code) {
            case 2:
                return "LIMIT_TO_LAST";
            case 1:
                return "LIMIT_TO_FIRST";
        }
        // Any code other than 1 or 2 throws a NullPointerException here instead of returning a
        // name.
        throw null;
    }

    public static String describeSecurityMode(int code) {
        switch (code) {
            case 1:
                return "TLS";
            case 2:
                return "PLAINTEXT";
        }
        return "null";
    }

    public static String describeDecodeStage(int code) {
        switch (code) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
        }
        // Unknown codes return the literal string "null", unlike describeLimitType, which throws.
        return "null";
    }
}
