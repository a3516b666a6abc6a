/*
 * Stateless static helpers: fixed ordinal arrays, appending strings into a caller's StringBuilder,
 * filling a billing result builder, reporting an error through zzciz.zzh before creating a
 * RemoteException, and naming small integer codes.
 */
package app.support2;

import android.os.RemoteException;

import com.esotericsoftware.kryo.KryoException;
import com.google.android.gms.internal.ads.zzciz;

public final class MiscUtils {
    public static int[] ordinalsTwo() {
        return java.util.stream.IntStream.rangeClosed(1, 2).toArray();
    }

    public static int[] ordinalsThree() {
        return java.util.stream.IntStream.rangeClosed(1, 3).toArray();
    }

    public static int sumFour(int v1, int v2, int v3, int v4) {
        return v1 + v2 + v3 + v4;
    }

    /**
     * The message and throwable go only to zzciz.zzh; the RemoteException carries neither, and it
     * is returned rather than thrown so the caller decides whether to throw it.
     */
    public static RemoteException remoteException(String cause, Throwable e) {
        zzciz.zzh(cause, e);
        return new RemoteException();
    }

    public static com.android.billingclient.api.BillingResult buildBillingResult(com.android.billingclient.api.BillingResult.Builder builder, int responseCode, String debugMessage) {
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(debugMessage);
        return builder.build();
    }

    /**
     * The result includes whatever sb held before, not only the four arguments.
     */
    public static String concatFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * The trace entry is the class name directly followed by methodName with no separator, after
     * any text already in sb.
     */
    public static void addTraceWithClassName(Class<?> clazz, StringBuilder sb, String methodName, KryoException ex) {
        sb.append(clazz.getName());
        sb.append(methodName);
        ex.addTrace(sb.toString());
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String describeValidationError(int code) {
        switch (code) {
            case 1:
                return "INVALID_COUNTRY_CODE";
            case 2:
                return "NOT_A_NUMBER";
            case 3:
                return "TOO_SHORT_AFTER_IDD";
            case 4:
                return "TOO_SHORT_NSN";
            case 5:
                return "TOO_LONG";
        }
        // Codes outside 1 to 5 return the four-letter string "null", not a null reference.
        return "null";
    }

    public static String describeServiceOperation(int code) {
        switch (code) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "SWITCH_TO_SOURCE_SERVICE";
            case 3:
                return "DECODE_DATA";
        }
        return "null";
    }
}
