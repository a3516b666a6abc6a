/*
 * Static getters and setters over one private SharedPreferences file. UsageLimiter opens the same
 * file name directly, so keys written here are visible there. Each getter takes the default to
 * return when the key is absent. Each setter uses apply, which updates memory at once and writes
 * to disk in the background.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Removing an absent key is harmless; getters then fall back to their defaults.
     */
    public static void removePref(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static boolean getBooleanPref(String key, Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, value);
    }

    /**
     * Returns a raw editor; nothing is saved until the caller applies or commits it.
     */
    public static SharedPreferences.Editor edit2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        return prefs.edit();
    }

    /**
     * getInt throws ClassCastException if the key holds a value of another type, so each key must
     * keep one type.
     */
    public static int getIntPref(String key, Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        return prefs.getInt(key, value);
    }

    public static long getLongPref(String key, Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        return prefs.getLong(key, value);
    }

    /**
     * Unlike the other getters, this one takes the default before the context.
     */
    public static String getStringPref(String key, String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        return prefs.getString(key, value);
    }
    public static void putBooleanPref(String key,boolean value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }
    public static void putIntPref(String key,int value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();

    }
    public static void putLongPref(String key,long value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();

    }
    public static void putStringPref(String key,String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();

    }


}
